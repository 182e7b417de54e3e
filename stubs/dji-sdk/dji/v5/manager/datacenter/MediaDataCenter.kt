// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.datacenter

import android.view.Surface
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.common.video.channel.VideoChannelType
import dji.v5.common.video.interfaces.IVideoChannel
import dji.v5.common.video.interfaces.VideoChannelStateChangeListener
import dji.v5.common.video.stream.StreamSource
import dji.v5.manager.datacenter.camera.StreamInfo
import dji.v5.manager.datacenter.media.MediaManager
import dji.v5.manager.datacenter.video.StreamSourceListener
import dji.v5.manager.interfaces.ICameraStreamManager
import dji.v5.manager.interfaces.IVideoStreamManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The aircraft's camera streams, video streams and SD card. */
class MediaDataCenter private constructor() {
    val cameraStreamManager: ICameraStreamManager = CameraStreams()
    val videoStreamManager: IVideoStreamManager = VideoStreams()
    val mediaManager: MediaManager get() = MediaManager.getInstance()

    /** The cameras the connected aircraft offers (none while unplugged), told to the camera listeners. */
    internal fun setAvailableCameras(cameras: List<ComponentIndexType>) {
        (cameraStreamManager as CameraStreams).cameras = cameras
    }

    /**
     * Keeps which camera each surface shows, who receives each camera's frames and who follows
     * the list of cameras; no frames come off-device, a new receiver is told the 1080p stream's size.
     */
    private class CameraStreams : ICameraStreamManager {
        val surfaces = ConcurrentHashMap<Surface, ComponentIndexType>()
        val receivers = ConcurrentHashMap<ICameraStreamManager.ReceiveStreamListener, ComponentIndexType>()
        val cameraListeners = CopyOnWriteArrayList<ICameraStreamManager.AvailableCameraUpdatedListener>()

        @Volatile
        var cameras: List<ComponentIndexType> = emptyList()
            set(value) {
                field = value
                cameraListeners.forEach { it.onAvailableCameraUpdated(value.toMutableList()) }
            }

        override fun addAvailableCameraUpdatedListener(listener: ICameraStreamManager.AvailableCameraUpdatedListener) {
            cameraListeners += listener
            listener.onAvailableCameraUpdated(cameras.toMutableList())
        }

        override fun removeAvailableCameraUpdatedListener(listener: ICameraStreamManager.AvailableCameraUpdatedListener) {
            cameraListeners -= listener
        }

        override fun putCameraStreamSurface(camera: ComponentIndexType, surface: Surface, width: Int, height: Int, scaleType: ICameraStreamManager.ScaleType) {
            surfaces[surface] = camera
        }

        override fun removeCameraStreamSurface(surface: Surface) {
            surfaces.remove(surface)
        }

        override fun addReceiveStreamListener(camera: ComponentIndexType, listener: ICameraStreamManager.ReceiveStreamListener) {
            receivers[listener] = camera
            listener.onReceiveStream(ByteArray(0), 0, 0, StreamInfo(1920, 1080))
        }

        override fun removeReceiveStreamListener(listener: ICameraStreamManager.ReceiveStreamListener) {
            receivers.remove(listener)
        }
    }

    /** The aircraft sends no video streams off-device: listeners are told the (empty) list of sources. */
    private class VideoStreams : IVideoStreamManager {
        val listeners = CopyOnWriteArrayList<StreamSourceListener>()
        val channels = ConcurrentHashMap<VideoChannelType, IVideoChannel>()

        override fun addStreamSourcesListener(listener: StreamSourceListener) {
            listeners += listener
            listener.onStreamSourceUpdate(emptyList<StreamSource>())
        }

        override fun clearAllStreamSourcesListeners() = listeners.clear()

        override fun getAvailableVideoChannel(type: VideoChannelType): IVideoChannel = channels.getOrPut(type) {
            object : IVideoChannel {
                override fun removeVideoChannelStateChangeListener(listener: VideoChannelStateChangeListener?) {}
            }
        }
    }

    companion object {
        @Volatile private var instance = MediaDataCenter()

        @JvmStatic
        fun getInstance() = instance

        /** Starts afresh, as a newly connected aircraft (see StandInAircraft.reset). */
        internal fun reset() {
            instance = MediaDataCenter()
        }
    }
}
