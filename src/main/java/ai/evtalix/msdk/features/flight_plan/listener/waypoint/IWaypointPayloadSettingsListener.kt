package ai.evtalix.msdk.features.flight_plan.listener.waypoint

import ai.evtalix.msdk.features.flight_plan.listener.IAltitudeModeChangeListener
import ai.evtalix.msdk.features.flight_plan.listener.INameChangeListener
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption

/**
 * Implementers must also override onAltitudeModeChange, onNameUpdate and onNameDone, which come
 * from the two parent interfaces and are not declared here.
 */
interface IWaypointPayloadSettingsListener: IAltitudeModeChangeListener, INameChangeListener {

    /**
     * Triggered when a camera option is selected
     *
     * @param cameraModelOption The selected camera option
     */
    fun onCameraSelected(cameraModelOption: WaypointMissionCameraModelOption)

    /**
     * Triggered when the route settings should be viewed next
     */
    fun onViewRouteSettings()
}
