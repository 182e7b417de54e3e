/*
 * Callback contract that reports a chosen altitude mode option to a listener.
 */
package ai.evtalix.msdk.features.flight_plan.listener

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption

interface IAltitudeModeChangeListener {
  fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption)
}
