// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.camera.VideoFileFormat
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation
import dji.sdk.keyvalue.value.remotecontroller.PairingState
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaManager

/**
 * The aircraft's key values. A value written by the app or reported by the stand-in aircraft is
 * stored under its key and handed to every listener of that key, on the writer's thread. A new
 * listener is told the current value of a state key at once, never that of an event key.
 */
class KeyManager private constructor() {

    private class Entry(val key: DJIKey<*>, val holder: Any, val listener: CommonCallbacks.KeyListener<Any?>)

    private val values = HashMap<DJIKey<*>, Any?>()
    private val listeners = ArrayList<Entry>()

    /** The stored value, or [defaultValue] when the key holds none. */
    fun <R> getValue(key: DJIKey<R>, defaultValue: R): R {
        @Suppress("UNCHECKED_CAST")
        return (valueOf(key) as R?) ?: defaultValue
    }

    /** Answers the stored value (null when the key holds none). */
    fun <R> getValue(key: DJIKey<R>, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        @Suppress("UNCHECKED_CAST")
        callback?.onSuccess(valueOf(key) as R)
    }

    fun <P> setValue(key: DJIKey<P>, value: P, callback: CommonCallbacks.CompletionCallback?) {
        update(key, value)
        callback?.onSuccess()
    }

    fun <R> performAction(key: DJIKey.ActionKey<*, R>, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) =
        perform(key, null, callback)

    fun <P, R> performAction(key: DJIKey.ActionKey<P, R>, param: P, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) =
        perform(key, param, callback)

    /**
     * Carries out an action. Setting the home point moves KeyHomeLocation (to the aircraft's
     * position, which must be known, or to the given point); rotating the gimbal moves its attitude;
     * asking the controller to pair puts it in PAIRING (the aircraft answers PAIRED), stopping in
     * UNPAIRED; formatting the storage empties the SD card; resetting the camera settings puts the
     * camera's setting keys back to their defaults; recording sets KeyIsRecording, and an interval
     * photo series KeyIsTakingPhoto until stopped.
     */
    private fun <R> perform(key: DJIKey.ActionKey<*, R>, param: Any?, callback: CommonCallbacks.CompletionCallbackWithParam<R>?) {
        when (key.keyInfo) {
            FlightControllerKey.KeyHomeLocationUsingCurrentAircraftLocation -> {
                val location = valueOf(KeyTools.createKey(FlightControllerKey.KeyAircraftLocation3D, key.componentIndex)) as LocationCoordinate3D?
                if (location == null) {
                    callback?.onFailure(IDJIError.of("AIRCRAFT_LOCATION_UNKNOWN", "The aircraft has no position fix"))
                    return
                }
                setHome(key, LocationCoordinate2D(location.latitude, location.longitude))
            }
            FlightControllerKey.KeyHomeLocationUsingCurrentRemoteControllerLocation ->
                setHome(key, param as LocationCoordinate2D)
            RemoteControllerKey.KeyRequestPairing -> update(KeyTools.createKey(RemoteControllerKey.KeyPairingStatus), PairingState.PAIRING)
            RemoteControllerKey.KeyStopPairing -> update(KeyTools.createKey(RemoteControllerKey.KeyPairingStatus), PairingState.UNPAIRED)
            GimbalKey.KeyRotateByAngle -> (param as GimbalAngleRotation).let {
                update(KeyTools.createKey(GimbalKey.KeyGimbalAttitude, key.componentIndex), Attitude(it.pitch, it.roll, it.yaw))
            }
            CameraKey.KeyFormatStorage -> MediaManager.getInstance().format()
            CameraKey.KeyResetCameraSetting -> resetCamera(key.componentIndex)
            CameraKey.KeyStartRecord, CameraKey.KeyStopRecord ->
                update(KeyTools.createKey(CameraKey.KeyIsRecording, key.componentIndex), key.keyInfo == CameraKey.KeyStartRecord)
            CameraKey.KeyStartShootPhoto, CameraKey.KeyStopShootPhoto -> {
                val interval = valueOf(KeyTools.createKey(CameraKey.KeyCameraMode, key.componentIndex)) == CameraMode.PHOTO_INTERVAL
                update(KeyTools.createKey(CameraKey.KeyIsTakingPhoto, key.componentIndex), interval && key.keyInfo == CameraKey.KeyStartShootPhoto)
            }
        }
        @Suppress("UNCHECKED_CAST")
        callback?.onSuccess(EmptyMsg() as R)
    }

    /** Every setting key of camera [componentIndex] that holds a value (on any lens) goes back to its default. */
    private fun resetCamera(componentIndex: Int) {
        val held = synchronized(this) { values.keys.filter { it.componentIndex == componentIndex && it.keyInfo in cameraDefaults } }
        held.forEach { update(it, cameraDefaults[it.keyInfo]) }
    }

    private fun setHome(key: DJIKey<*>, home: LocationCoordinate2D) {
        update(KeyTools.createKey(FlightControllerKey.KeyHomeLocation, key.componentIndex), home)
        update(KeyTools.createKey(FlightControllerKey.KeyIsHomeLocationSet, key.componentIndex), true)
    }

    fun <R> listen(key: DJIKey<R>, holder: Any, listener: CommonCallbacks.KeyListener<R>) = listen(key, holder, false, listener)

    fun <R> listen(key: DJIKey<R>, holder: Any, getOnce: Boolean, listener: CommonCallbacks.KeyListener<R>) {
        @Suppress("UNCHECKED_CAST")
        val current = synchronized(this) {
            listeners += Entry(key, holder, listener as CommonCallbacks.KeyListener<Any?>)
            if (key.keyInfo.isEvent) null else values[key]
        } as R?
        if (current != null) listener.onValueChange(null, current)
    }

    fun cancelListen(key: DJIKey<*>, holder: Any) {
        synchronized(this) { listeners.removeAll { it.key == key && it.holder === holder } }
    }

    fun cancelListen(holder: Any) {
        synchronized(this) { listeners.removeAll { it.holder === holder } }
    }

    internal fun valueOf(key: DJIKey<*>): Any? = synchronized(this) { values[key] }

    /** Stores [value] under [key] and tells the key's listeners. */
    internal fun update(key: DJIKey<*>, value: Any?) {
        val (old, targets) = synchronized(this) { values.put(key, value) to listeners.filter { it.key == key } }
        targets.forEach { it.listener.onValueChange(old, value) }
    }

    /** Forgets every value and listener (a fresh aircraft and app). */
    internal fun reset() {
        synchronized(this) {
            values.clear()
            listeners.clear()
        }
    }

    companion object {
        private val instance = KeyManager()

        /** A camera's settings as a reset leaves them: options off, JPEG photos in 4:3, MP4 videos. */
        private val cameraDefaults: Map<DJIKeyInfo<*>, Any> = mapOf(
            CameraKey.KeyVideoCaptionEnabled to false,
            CameraKey.KeyLEDAutoTurnOffEnabled to false,
            CameraKey.KeyLockGimbalDuringShootPhotoEnabled to false,
            CameraKey.KeyDewarpingEnabled to false,
            CameraKey.KeyMechanicalShutterEnabled to false,
            CameraKey.KeyThermalSuperResolutionEnabled to false,
            CameraKey.KeyWatermarkEnabled to false,
            CameraKey.KeyPhotoFileFormat to PhotoFileFormat.JPEG,
            CameraKey.KeyPhotoRatio to PhotoRatio.RATIO_4COLON3,
            CameraKey.KeyVideoFileFormat to VideoFileFormat.MP4,
        )

        @JvmStatic
        fun getInstance(): KeyManager = instance
    }
}
