package ai.evtalix.aircontrol2.util.fov.model

import kotlinx.coroutines.flow.StateFlow

/** The camera state a field of view is worked out from. */
interface CameraFOVProvider {
    val cameraType: StateFlow<FOVCameraType>
    val lensType: StateFlow<FOVLensType>
    val focalLength: StateFlow<Double?>
    val zoomLevel: StateFlow<Double?>
    val thermalZoomLevel: StateFlow<Double?>

    /** The proportions of the shown frame when it is cropped from the sensor's, else null. */
    fun getCurrentAspectRatio(): FOVAspectRatio?
}
