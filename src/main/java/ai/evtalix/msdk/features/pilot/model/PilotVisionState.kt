/*
 * Two states: Hidden, or Visible carrying whether the view is expanded.
 */
package ai.evtalix.msdk.features.pilot.model

sealed class PilotVisionState {
    object Hidden : PilotVisionState()
    data class Visible(
        val expanded: Boolean,
    ) : PilotVisionState()
}
