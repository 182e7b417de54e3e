/*
 * Gives every member of the waypoint details listener an empty body, so an instance can be passed
 * to anything that needs this listener while action, navigation, field and option events change no
 * state. No waypoint passed in is read or modified, and no method throws, so callers may invoke
 * them in any order and as often as they like.
 */
package ai.evtalix.msdk.features.flight_plan.listener.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

class PreviewWaypointDetailsListener : IWaypointDetailsListener {
    override fun onAddAction(actionType: WaypointActionType, waypoint: SingleFlightPlanWaypoint) {}

    override fun onNextWaypoint() {}

    override fun onPreviousWaypoint() {}

    /**
     * The indices are not checked against the waypoint's action list, so out-of-range or equal
     * values are accepted and still do nothing.
     */
    override fun onActionOrderChange(fromIndex: Int, toIndex: Int, waypoint: SingleFlightPlanWaypoint) {}

    override fun onActionDelete(action: SingleWaypointAction, waypoint: SingleFlightPlanWaypoint) {}

    override fun onActionUpdate(updatedAction: SingleWaypointAction, waypoint: SingleFlightPlanWaypoint) {}

    /**
     * Kotlin picks among the four onFieldChange overloads by the argument's static type (Float,
     * Measurement, ScreenMeasurement or String), and each one here ignores its value.
     */
    override fun onFieldChange(fieldType: MultiInputFieldType, value: Float, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: Measurement, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: ScreenMeasurement, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldChange(fieldType: MultiInputFieldType, value: String, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldDone(fieldType: MultiInputFieldType, waypoint: SingleFlightPlanWaypoint) {}

    /**
     * As with onFieldChange, the Double and Measurement step overloads are chosen at compile time,
     * and both discard the increment.
     */
    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement, waypoint: SingleFlightPlanWaypoint) {}

    override fun onYawTypeChange(yawType: WaypointAircraftYawOption, waypoint: SingleFlightPlanWaypoint) {}

    override fun onYawRotationTypeChange(rotationDirectionType: RotationDirectionType, waypoint: SingleFlightPlanWaypoint) {}

    override fun onWaypointTravelTypeChange(type: WaypointTravelType, waypoint: SingleFlightPlanWaypoint) {}

    override fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean, waypoint: SingleFlightPlanWaypoint) {}
}
