package ai.evtalix.msdk.features.camera_settings.view.sub_views

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.get
import dji.v5.manager.KeyManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * The main camera's on/off settings behind the common settings rows, read from the aircraft:
 * camera-wide settings on the main camera, lens settings on the lens it streams, thermal settings
 * on its thermal lens.
 */
internal object DJICamera {
    val mechanicalShutter = Setting(CameraKey.KeyMechanicalShutterEnabled, streamedLens = true)
    val timestample = Setting(CameraKey.KeyWatermarkEnabled)
    val saveWatermarkInfo = Setting(CameraKey.KeyVideoCaptionEnabled)
    val autoFocusCalibration = Setting(CameraKey.KeyThermalAutoFFCEnabled, CameraLensType.CAMERA_LENS_THERMAL)
    val superResEnabled = Setting(CameraKey.KeyThermalSuperResolutionEnabled, CameraLensType.CAMERA_LENS_THERMAL)
    val dewarpingEnabled = Setting(CameraKey.KeyDewarpingEnabled, streamedLens = true)

    private val main = ComponentIndexType.LEFT_OR_MAIN

    class Setting(
        private val info: DJIKeyInfo<Boolean>,
        private val lens: CameraLensType? = null,
        private val streamedLens: Boolean = false
    ) {
        /** The setting now (false while unknown) and at every change. */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun observe(): Flow<Boolean> = key().flatMapLatest { values(it) }.map { it == true }

        /**
         * True while the camera shoots or records, when its settings cannot change. It is emitted
         * again with every report of the setting, so a row made unclickable by a tap is clickable
         * again once the camera answers. The answer reaches the row on a later turn of the main
         * thread, after the tap has been handled, even when the aircraft answers the write at once.
         */
        val vBusy: Flow<Boolean>
            get() = combine(
                observe(),
                values(KeyTools.createKey(CameraKey.KeyIsTakingPhoto, main)),
                values(KeyTools.createKey(CameraKey.KeyIsRecording, main))
            ) { _, shooting, recording -> shooting == true || recording == true }.flowOn(Dispatchers.Default)

        private fun key(): Flow<DJIKey<Boolean>> = when {
            streamedLens -> values(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, main))
                .map { KeyTools.createCameraKey(info, main, it.toLensType()) }
            lens != null -> flowOf(KeyTools.createCameraKey(info, main, lens))
            else -> flowOf(KeyTools.createKey(info, main))
        }
    }

    /** The key's value now (null when unknown) and at every change. */
    private fun <T> values(key: DJIKey<T>): Flow<T?> = callbackFlow {
        val holder = Any()
        if (key.get() == null) trySend(null)
        KeyManager.getInstance().listen(key, holder) { _, value -> trySend(value) }
        awaitClose { KeyManager.getInstance().cancelListen(key, holder) }
    }

    private fun CameraVideoStreamSourceType?.toLensType(): CameraLensType = when (this) {
        CameraVideoStreamSourceType.WIDE_CAMERA -> CameraLensType.CAMERA_LENS_WIDE
        CameraVideoStreamSourceType.ZOOM_CAMERA -> CameraLensType.CAMERA_LENS_ZOOM
        CameraVideoStreamSourceType.INFRARED_CAMERA -> CameraLensType.CAMERA_LENS_THERMAL
        CameraVideoStreamSourceType.RGB_CAMERA -> CameraLensType.CAMERA_LENS_RGB
        else -> CameraLensType.CAMERA_LENS_DEFAULT
    }
}
