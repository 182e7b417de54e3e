// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.interfaces;

import android.view.Surface;
import dji.sdk.keyvalue.value.common.ComponentIndexType;
import dji.v5.manager.datacenter.camera.StreamInfo;
import java.util.List;
import java.util.Map;

/** Shows a camera's live stream on surfaces and hands its frames to listeners. */
public interface ICameraStreamManager {
    enum ScaleType { CENTER_CROP, CENTER_INSIDE }

    enum FrameFormat { NV21, YUV420_888, RGBA_8888 }

    interface ReceiveStreamListener {
        void onReceiveStream(byte[] data, int offset, int length, StreamInfo info);
    }

    interface AvailableCameraUpdatedListener {
        void onAvailableCameraUpdated(List<ComponentIndexType> cameras);

        default void onCameraStreamEnableUpdate(Map<ComponentIndexType, Boolean> enabled) {}
    }

    void putCameraStreamSurface(ComponentIndexType camera, Surface surface, int width, int height, ScaleType scaleType);

    void removeCameraStreamSurface(Surface surface);

    void addReceiveStreamListener(ComponentIndexType camera, ReceiveStreamListener listener);

    void removeReceiveStreamListener(ReceiveStreamListener listener);

    /** The listener is told the aircraft's cameras now and whenever they change. */
    void addAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);

    void removeAvailableCameraUpdatedListener(AvailableCameraUpdatedListener listener);
}
