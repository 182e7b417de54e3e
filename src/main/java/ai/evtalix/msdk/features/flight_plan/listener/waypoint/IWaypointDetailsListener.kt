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

/**
 * Every callback except onNextWaypoint and onPreviousWaypoint carries the waypoint it applies to,
 * so an implementation can act on that argument without holding its own current waypoint. In
 * onActionOrderChange, fromIndex and toIndex are positions in that waypoint's action list.
 * onFieldChange has four overloads and onFieldStep has two. Kotlin picks the overload from the
 * static type of the value at the call site, so a Measurement always reaches the Measurement
 * overload and never the Float one, and each overload needs its own handling. An integer or Double
 * literal does not match the Float overload without an explicit Float, because Kotlin never widens
 * numeric types implicitly. A Double value passed to onFieldChange matches no overload at all.
 * onWaypointTravelTypeChange here takes a waypoint, so it is a different overload from the one in
 * IWaypointRouteSettingsListener, and a class implementing both interfaces must override each.
 */
interface IWaypointDetailsListener {

    /**
     * Triggered when a new action needs to be added to a waypoint
     */
    fun onAddAction(actionType: WaypointActionType, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when the next waypoint in the flight plan waypoint list is needed
     */
    fun onNextWaypoint()

    /**
     * Triggered when the previous waypoint in the flight plan waypoint list is needed
     */
    fun onPreviousWaypoint()

    /**
     * Triggered when the order of an action changes
     *
     * @param fromIndex The index of the action whose order was changed
     * @param toIndex   The new order index of the action after it was changed
     */
    fun onActionOrderChange(fromIndex: Int, toIndex: Int, waypoint: SingleFlightPlanWaypoint)

    /**
     *  Triggered when an action for a waypoint should be deleted.
     */
    fun onActionDelete(action: SingleWaypointAction, waypoint: SingleFlightPlanWaypoint)

    /**
     *  Triggered when an action is updated
     *
     *  @param  updatedAction   the updated action
     *  @param  waypoint        the waypoint to apply the action to
     */
    fun onActionUpdate(updatedAction: SingleWaypointAction, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a multi-input field's value has been updated to a float value
     *
     * @param fieldType The field type whose value was updated
     * @param value     The new value in float format that the field is now set to
     */
    fun onFieldChange(fieldType: MultiInputFieldType, value: Float, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a multi-input field's value has been updated to a measurement value
     *
     * @param fieldType The field type whose value was updated
     * @param value     The new value in measurement format that the field is now set to
     */
    fun onFieldChange(fieldType: MultiInputFieldType, value: Measurement, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a multi-input field's value has been updated to a screen measurement value
     *
     * @param fieldType The field type whose value was updated
     * @param value     The new value in screen measurement format that the field is now set to
     */
    fun onFieldChange(fieldType: MultiInputFieldType, value: ScreenMeasurement, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a multi-input field's value has been updated to a string value
     *
     * @param fieldType The field type whose value was updated
     * @param value     The new value in string format that the field is now set to
     */
    fun onFieldChange(fieldType: MultiInputFieldType, value: String, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when the done button is clicked for a particular input field
     *
     * @param fieldType The field type whose done button was clicked
     */
    fun onFieldDone(fieldType: MultiInputFieldType, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when the plus or minus button is clicked for a particular input field to either
     * increase or decrease the field value
     *
     * @param fieldType         The field type whose + or - button was clicked
     * @param incrementValue    The increment value in double format
     */
    fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Double, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when the plus or minus button is clicked for a particular input field to either
     * increase or decrease the field value
     *
     * @param fieldType         The field type whose + or - button was clicked
     * @param incrementValue    The increment value in measurement format
     */
    fun onFieldStep(fieldType: MultiInputFieldType, incrementValue: Measurement, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a yaw option is selected from the aircraft yaw options
     *
     * @param yawType   The yaw option selected by the user
     */
    fun onYawTypeChange(yawType: WaypointAircraftYawOption, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a rotation direction option is selected from the rotation direction options
     *
     * @param rotationDirectionType The rotation direction option selected by the user
     */
    fun onYawRotationTypeChange(rotationDirectionType: RotationDirectionType, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a waypoint travel option is selected from the waypoint travel options
     *
     * @param type  The waypoint travel option selected by the user
     */
    fun onWaypointTravelTypeChange(type: WaypointTravelType, waypoint: SingleFlightPlanWaypoint)

    /**
     * Triggered when a toggle field button is selected
     *
     * @param fieldType The field type of the toggle field
     * @param value     The value, whether true or false, of the toggle field
     */
    fun onFieldToggle(fieldType: ToggleFieldType, value: Boolean, waypoint: SingleFlightPlanWaypoint)

}
