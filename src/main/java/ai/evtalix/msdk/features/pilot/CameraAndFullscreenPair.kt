package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.models.PilotCameraSource
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenState
import io.reactivex.rxjava3.functions.BiFunction

/**
 * This is a BiFunction that takes in two types, a camera source value and a full-screen state value
 * and returns the two values combined into a pair.
 */
internal object CameraAndFullscreenPair :
    BiFunction<PilotCameraSource, PilotFullscreenState, Pair<PilotCameraSource, PilotFullscreenState>> {
    /**
     * The first source supplies the camera and the second the fullscreen state. The object holds
     * no state, so one instance can serve every combine.
     */
    override fun apply(
        cameraSource: PilotCameraSource,
        fullscreenState: PilotFullscreenState
    ): Pair<PilotCameraSource, PilotFullscreenState> {
        return Pair(cameraSource, fullscreenState)
    }
}
