/*
 * No-op altitude mode listener, so a preview can be given a listener whose calls have no effect.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption

/**
 * Preview Interface to stop call back
 */
class PreviewAltitudeModeChangeListener() : IAltitudeModeChangeListener {
  override fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption) {
  }
}
