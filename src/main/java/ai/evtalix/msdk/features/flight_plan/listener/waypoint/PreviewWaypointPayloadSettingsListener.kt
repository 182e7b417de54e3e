/*
 * Implements the payload settings listener with empty bodies, so camera, altitude mode, name and
 * navigation events are dropped.
 */
package ai.evtalix.msdk.features.flight_plan.listener.waypoint

import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption

class PreviewWaypointPayloadSettingsListener : IWaypointPayloadSettingsListener {
    /**
     * This comes from IAltitudeModeChangeListener, and onNameUpdate and onNameDone come from
     * INameChangeListener; all must be overridden here.
     */
    override fun onAltitudeModeChange(altitudeModeOption: WaypointMissionAltitudeModeOption) {}

    override fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption) {}

    override fun onViewRouteSettings() {}

    override fun onNameUpdate(name: String) {}

    override fun onNameDone() {}
}
