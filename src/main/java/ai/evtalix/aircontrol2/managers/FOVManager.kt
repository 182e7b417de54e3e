package ai.evtalix.aircontrol2.managers

import ai.evtalix.aircontrol2.util.fov.model.AircraftFOV
import ai.evtalix.aircontrol2.util.fov.model.CameraFOVProvider
import ai.evtalix.aircontrol2.util.fov.model.FOVAspectRatio
import ai.evtalix.aircontrol2.util.fov.model.FOVCameraType
import ai.evtalix.aircontrol2.util.fov.model.FOVLensType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlin.math.atan
import kotlin.math.hypot
import kotlin.math.tan

/**
 * Works out the live camera field of view from the camera model, lens, zoom and frame crop.
 *
 * Each lens is described by its 35 mm-equivalent focal length at 1x and its sensor proportions;
 * the diagonal FOV is 2·atan(43.27 mm / 2f). The zoom lens's factor is relative to the 24 mm wide
 * view (7x is 168 mm), the thermal lens's to its own 1x; the wide lens does not zoom. A cropped
 * frame (e.g. 16:9 from a 4:3 sensor) keeps the horizontal FOV and narrows the vertical one.
 * The zoom factors, not the lens focal length, set the view, as they cover digital zoom too.
 */
class FOVManager(private val provider: CameraFOVProvider) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Null while the camera or lens is not supported. */
    val aircraftFov: StateFlow<AircraftFOV?> = combine(
        provider.cameraType, provider.lensType, provider.zoomLevel, provider.thermalZoomLevel
    ) { camera, lens, zoom, thermalZoom ->
        calculate(camera, lens, zoom, thermalZoom, provider.getCurrentAspectRatio())
    }.stateIn(scope, SharingStarted.Eagerly, null)

    private fun calculate(
        camera: FOVCameraType,
        lens: FOVLensType,
        zoom: Double?,
        thermalZoom: Double?,
        crop: FOVAspectRatio?
    ): AircraftFOV? {
        val sensor = SENSORS[camera to lens] ?: return null
        val focal = when (lens) {
            FOVLensType.THERMAL -> sensor.focal * (thermalZoom ?: 1.0)
            FOVLensType.ZOOM -> zoom?.let { WIDE_FOCAL * it } ?: sensor.focal
            else -> sensor.focal
        }
        val tanHalfDiagonal = FULL_FRAME_DIAGONAL / (2 * focal)
        val tanHalfHorizontal = tanHalfDiagonal * sensor.aspect.width / hypot(sensor.aspect.width, sensor.aspect.height)
        val frame = crop ?: sensor.aspect
        val tanHalfVertical = tanHalfHorizontal * frame.height / frame.width
        val tanHalfFrameDiagonal = tanHalfHorizontal * hypot(frame.width, frame.height) / frame.width
        return AircraftFOV(
            verticalFOV = degrees(tanHalfVertical),
            horizontalFOV = degrees(tanHalfHorizontal),
            diagonalFOV = degrees(tanHalfFrameDiagonal)
        )
    }

    private fun degrees(tanHalf: Double) = Math.toDegrees(2 * atan(tanHalf))

    /** 35 mm-equivalent focal length at 1x and sensor proportions of a lens. */
    private data class Sensor(val focal: Double, val aspect: FOVAspectRatio)

    private companion object {
        const val FULL_FRAME_DIAGONAL = 43.27
        const val WIDE_FOCAL = 24.0
        val VISIBLE = FOVAspectRatio(4.0, 3.0)
        val THERMAL = FOVAspectRatio(640.0, 512.0)
        val SENSORS = mapOf(
            (FOVCameraType.RAPTOR to FOVLensType.WIDE) to Sensor(24.0, VISIBLE),
            (FOVCameraType.RAPTOR to FOVLensType.ZOOM) to Sensor(162.0, VISIBLE),
            (FOVCameraType.RAPTOR_T to FOVLensType.WIDE) to Sensor(24.0, VISIBLE),
            (FOVCameraType.RAPTOR_T to FOVLensType.ZOOM) to Sensor(162.0, VISIBLE),
            (FOVCameraType.RAPTOR_T to FOVLensType.THERMAL) to Sensor(40.0, THERMAL),
            (FOVCameraType.M30 to FOVLensType.WIDE) to Sensor(24.0, VISIBLE),
            (FOVCameraType.M30 to FOVLensType.ZOOM) to Sensor(113.0, VISIBLE),
            (FOVCameraType.M30T to FOVLensType.WIDE) to Sensor(24.0, VISIBLE),
            (FOVCameraType.M30T to FOVLensType.ZOOM) to Sensor(113.0, VISIBLE),
            (FOVCameraType.M30T to FOVLensType.THERMAL) to Sensor(40.0, THERMAL),
        )
    }
}
