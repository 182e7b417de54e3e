package ai.evtalix.msdk.features.flight_plan.listener.waypoint

import ai.evtalix.msdk.features.flight_plan.listener.IFieldChangeListener
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType

/**
 * The field callbacks come from IFieldChangeListener and take no waypoint, unlike the matching
 * ones in IWaypointDetailsListener. onWaypointTravelTypeChange here also takes no waypoint, so it
 * is a separate overload, and a class implementing both interfaces must override each one.
 */
interface IWaypointRouteSettingsListener: IFieldChangeListener {

    /**
     * Triggered when the payload settings should be viewed next
     */
    fun onViewPayload()

    /**
     * Triggered when the aircraft yaw type changes
     */
    fun onAircraftYawTypeChange(yaw: WaypointAircraftYawOption)

    /**
     * Triggered when the mission completion action changes
     */
    fun onCompletionActionChange(action: MissionCompletionOption)

    /**
     * Triggered when the gimbal control changes
     */
    fun onGimbalControlChange(type: GimbalControlOption)

    /**
     * Triggered when the waypoint settings should be viewed
     */
    fun onViewWaypointSettings()

    /**
     * Triggered when the waypoint travel type changes
     */
    fun onWaypointTravelTypeChange(type: WaypointTravelType)
}
