/*
 * Implements the route settings listener with empty bodies, so option changes, navigation requests
 * and field edits are ignored and no state is kept between calls.
 */
package ai.evtalix.msdk.features.flight_plan.listener.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType

class PreviewWaypointRouteSettingsListener : IWaypointRouteSettingsListener {
    override fun onViewPayload() {}

    override fun onAircraftYawTypeChange(yaw: WaypointAircraftYawOption) {}

    override fun onCompletionActionChange(action: MissionCompletionOption) {}

    override fun onGimbalControlChange(type: GimbalControlOption) {}

    override fun onViewWaypointSettings() {}

    override fun onWaypointTravelTypeChange(type: WaypointTravelType) {}

    /**
     * These field overloads come from IFieldChangeListener and, unlike the waypoint details
     * listener's, take no waypoint argument; the overload is picked by the value's static type and
     * each one discards it.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: Float) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: Measurement) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: ScreenMeasurement) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: String) {}

    override fun onFieldDone(fieldType: MultiInputFieldType) {}

    /**
     * Step increments of either type are ignored, so no field value is raised or lowered.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double) {}

    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement) {}

    /**
     * Toggle events are dropped as well, so the Boolean value is never stored.
     */
    override fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean) {}
}
