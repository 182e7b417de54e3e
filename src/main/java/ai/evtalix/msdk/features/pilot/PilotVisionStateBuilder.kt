/*
 * Chooses whether the vision-assistance view is shown. The result is Visible, carrying
 * isVisionVisible, only when the vision status is Available and enabled and the FPV camera is in
 * the list; otherwise it is Hidden.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.features.pilot.model.PilotVisionState
import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus
import dji.sdk.keyvalue.value.common.ComponentIndexType

fun pilotVisionState(
    isVisionVisible: Boolean,
    visionAssistanceState: VisionAssistanceState,
    fpvCamera: List<ComponentIndexType>,
) = when (val visionStatus = visionAssistanceState.status) {
    is VisionStatus.Unavailable -> PilotVisionState.Hidden
    is VisionStatus.Available ->
        if (fpvCamera.contains(ComponentIndexType.FPV) && visionStatus.isEnabled) {
            PilotVisionState.Visible(isVisionVisible)
        } else {
            PilotVisionState.Hidden
        }
}
