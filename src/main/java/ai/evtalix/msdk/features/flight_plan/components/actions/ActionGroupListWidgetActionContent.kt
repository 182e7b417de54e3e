/*
 * Renders the extra editor shown under one waypoint action, and picks it by the action's type.
 * Rotation, gimbal pitch, zoom, timed-interval and distance-interval actions get a slider.
 * Recording, folder and photo actions get a text row. Fixed-angle shots and hover get their own
 * views. The instance is itself a composable lambda, so its caller builds one per action and
 * invokes it inside composition. Slider values and bounds are converted into the current display
 * units before drawing, and edits go back out through onUpdate or onEditActionText via small
 * callback objects wrapped in remember.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.components.actions.extra.ActionSliderExtra
import ai.evtalix.msdk.features.flight_plan.components.actions.extra.ActionTextExtra
import ai.evtalix.msdk.features.flight_plan.components.actions.extra.FixedAngleShotActionExtraView
import ai.evtalix.msdk.features.flight_plan.components.actions.extra.HoverActionExtraView
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import kotlin.math.roundToInt

/**
 * Holds every input as a constructor field so invoke reads them directly; distanceUnit and
 * expandedFixedAngleIdList are MutableState holders, so code that keeps the holder sees later
 * changes rather than a copied value.
 */
internal class ActionGroupListWidgetActionContent(
    private val distanceUnit: MutableState<MeasurementUnit.Distance.ShortDistance>,
    private val degreesUnit: MeasurementUnit.Angle.Degrees,
    private val zoomUnit: MeasurementUnit.CameraZoom.Zoom,
    private val timeUnit: MeasurementUnit.Time.Seconds,
    private val onUpdate: (SingleWaypointAction) -> Unit,
    private val onEditActionText: (SingleWaypointAction) -> Unit,
    private val expandedFixedAngleIdList: MutableState<List<String>>,
    private val singleAction: SingleWaypointAction
): @Composable () -> Unit {

    /**
     * Must run in a composable context, since it calls remember and other composables.
     */
    @Composable
    override fun invoke() {
        // Types not listed fall to the else branch and draw nothing.
        when (singleAction.type) {
            // The slider shows the stored value rounded to a whole number in the chosen degree
            // unit, or 0 when intData1 is null; for example a stored angle that converts to 12.6
            // is shown as 13. The min and max labels are rounded the same way, while options keeps
            // the unrounded float bounds as the slider's range.
            WaypointActionType.AIRCRAFT_ROTATE -> ActionSliderExtra(
                value = singleAction.intData1?.getValue(degreesUnit)?.roundToInt() ?: 0,
                min = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start.getValue(degreesUnit)
                    .roundToInt().toString(),
                max = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive.getValue(
                    degreesUnit
                ).roundToInt().toString(),
                options = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start.getValue(degreesUnit)
                    .toFloat()..FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive.getValue(
                    degreesUnit
                ).toFloat(),
                onUpdate = remember(onUpdate, singleAction, degreesUnit) {
                    // Remember keys on the callback, the action and the unit, so a new
                    // DegreesUpdate is built only when one of those changes and the same instance
                    // is otherwise reused across recompositions.
                    DegreesUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, degreesUnit = degreesUnit
                    )
                }
            )

            // Same slider layout as rotation, but bounded by the gimbal range constant instead of
            // the yaw range.
            WaypointActionType.GIMBAL_PITCH_ROTATION -> ActionSliderExtra(
                value = singleAction.intData1?.getValue(degreesUnit)?.roundToInt() ?: 0,
                min = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start.getValue(degreesUnit)
                    .roundToInt().toString(),
                max = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive.getValue(
                    degreesUnit
                ).roundToInt().toString(),
                options = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start.getValue(
                    degreesUnit
                ).toFloat()..FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive.getValue(
                    degreesUnit
                )
                    .toFloat(),
                onUpdate = remember(onUpdate, singleAction, degreesUnit) {
                    // Built and cached like the rotation callback, with the same three keys.
                    GimbalPitchDegreesUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, degreesUnit = degreesUnit
                    )
                }
            )

            // Zoom uses zoomUnit for the value, labels and range alike, so all three stay in one
            // unit.
            WaypointActionType.CAMERA_ZOOM -> ActionSliderExtra(
                value = singleAction.intData1?.getValue(zoomUnit)?.roundToInt() ?: 0,
                min = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start.getValue(zoomUnit)
                    .roundToInt().toString(),
                max = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive.getValue(
                    zoomUnit
                ).roundToInt().toString(),
                options = FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.start.getValue(zoomUnit)
                    .toFloat()..FlightPlanConstants.MAVIC_3_SERIES_ZOOM_RANGE_X.endInclusive.getValue(
                    zoomUnit
                ).toFloat(),
                onUpdate = remember(onUpdate, singleAction, zoomUnit) {
                    ZoomUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, zoomUnit = zoomUnit
                    )
                }
            )

            // All three types share the text row; a null textData is shown as empty text.
            WaypointActionType.START_RECORDING, WaypointActionType.CREATE_FOLDER, WaypointActionType.TAKE_PHOTO -> ActionTextExtra(
                text = singleAction.textData ?: "", onClick = remember(onEditActionText, singleAction) {
                    // Cached on onEditActionText and the action only, since the text row has no
                    // unit to convert.
                    EditActionTextCallback(
                        onEditActionText = onEditActionText, singleAction = singleAction
                    )
                }
            )

            // The fixed-angle view receives the whole action and three separate callbacks rather
            // than a converted value.
            WaypointActionType.FIXED_ANGLE_SHOT -> FixedAngleShotActionExtraView(
                action = singleAction, onEditActionText = remember(onEditActionText, singleAction) {
                    FixedAngleShotTextCallback(
                        onEditActionText = onEditActionText, singleAction = singleAction
                    )
                }, onExpanded = remember(singleAction) {
                    // Keyed on the action alone, and handed the state holder for the expanded-id
                    // list rather than a snapshot of that list.
                    ToggleFixedAngleExpanded(
                        singleAction = singleAction, expandedFixedAngleIdListDelegate = expandedFixedAngleIdList
                    )
                }, onUpdate = remember(onUpdate) {
                    // Depends only on onUpdate, so it is kept when the action changes.
                    UpdateForwarder(
                        onUpdate = onUpdate
                    )
                }
            )

            // Timed interval uses timeUnit for the value, labels and range.
            WaypointActionType.TIMED_INTERVAL_SHOT -> ActionSliderExtra(
                value = singleAction.intData1?.getValue(timeUnit)?.roundToInt() ?: 0,
                min = FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.start.getValue(timeUnit)
                    .roundToInt().toString(),
                max = FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.endInclusive.getValue(
                    timeUnit
                ).roundToInt().toString(),
                options = FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.start.getValue(
                    timeUnit
                ).toFloat()..FlightPlanConstants.WAYPOINT_TIMED_INTERVAL_RANGE_SEC.endInclusive.getValue(
                    timeUnit
                ).toFloat(),
                onUpdate = remember(onUpdate, singleAction, timeUnit) {
                    SecondsUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, timeUnit = timeUnit
                    )
                }
            )

            // Hover passes the whole action to its view plus only the update callback, keyed like
            // the timed-interval one.
            WaypointActionType.HOVER -> HoverActionExtraView(
                action = singleAction, onUpdate = remember(onUpdate, singleAction, timeUnit) {
                    HoverSecondsUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, timeUnit = timeUnit
                    )
                }
            )


            // Reads distanceUnit.value during composition, so changing the chosen distance unit
            // triggers recomposition and redraws the value, labels and range in the new unit.
            WaypointActionType.DISTANCE_INTERVAL_SHOT -> ActionSliderExtra(
                value = singleAction.intData1?.getValue(
                    distanceUnit.value
                )?.roundToInt() ?: 0, min = FlightPlanConstants.WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS.start.getValue(
                    distanceUnit.value
                ).roundToInt().toString(), max = FlightPlanConstants.WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS.endInclusive.getValue(
                    distanceUnit.value
                ).roundToInt().toString(), options = FlightPlanConstants.WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS.start.getValue(
                    distanceUnit.value
                ).toFloat()..FlightPlanConstants.WAYPOINT_DISTANCE_INTERVAL_RANGE_METERS.endInclusive.getValue(
                    distanceUnit.value
                ).toFloat(), onUpdate = remember(onUpdate, singleAction, distanceUnit) {
                    // Remember keys on the state holder, not its value, so a unit change does not
                    // rebuild this callback; it receives the holder instead of a unit.
                    DistanceUpdate(
                        onUpdate = onUpdate, singleAction = singleAction, distanceUnitDelegate = distanceUnit
                    )
                }
            )

            // Other action types have no extra content.
            else -> {}
        }
    }
}
