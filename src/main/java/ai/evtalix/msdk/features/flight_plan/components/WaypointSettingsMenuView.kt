/*
 * Builds the scrolling settings panel for one waypoint of a waypoint flight plan, plus a dialog
 * for editing an action's text. The panel reads the waypoint, the plan's altitude mode and gimbal
 * option, and the screen state, but changes no waypoint data itself. Every edit goes to the
 * IWaypointDetailsListener as a live change, a step, a toggle, a type change or a done event. Each
 * text field shows the screen state's value and falls back to the waypoint's stored value in the
 * chosen unit. The nullable editingActionText state links the actions section to the dialog: a
 * non-null action opens the dialog, and setting it back to null closes it.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getSpeedUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.flight_plan.widgets.LatLongChangerWidget
import ai.evtalix.msdk.features.flight_plan.widgets.MarginBox
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeSixStepRow
import ai.evtalix.msdk.features.flight_plan.widgets.WaypointSliderRow
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlin.math.roundToInt

/**
 * View showing settings for a selected waypoint.
 * @param singleWaypoint Selected waypoint
 * @param screenInfo Screen state for the flight plan
 * @param waypointDetailsListener Listener for view logic
 * @param measurementUnitSetting Preferred unit system and units
 */
@Composable
fun WaypointSettingsMenuView(
    flightPlan: WaypointFlightPlan,
    singleWaypoint: SingleFlightPlanWaypoint,
    screenInfo: WaypointSettingsScreenInfo,
    waypointDetailsListener: IWaypointDetailsListener,
    onShowActionMenu: () -> Unit,
    measurementUnitSetting: MeasurementUnitSetting,
) {

    // Used only inside the dropdown callbacks, to turn each option's label resource into a string
    // and match it against the picked item.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The keyboard controller can be null, which is why the navigation handlers call hide()
    // through a safe call.
    val focusController = LocalSoftwareKeyboardController.current

    // Holds the action whose text is being edited, or null when no edit is open. The same state
    // object goes to the actions section, the dialog's confirm and dismiss buttons, and the
    // AnimatedVisibility below, so any of them can open or close the dialog.
    val editingActionText: MutableState<SingleWaypointAction?>
            = remember { mutableStateOf(null) }
    // Starts as true and goes to the actions section as isActionsExpanded, so that section begins
    // expanded on first composition.
    val showActionDialog = remember { mutableStateOf(true) }
    // Keyed on the unit system, so the speed unit follows a change of system.
    val measurementUnit: MutableState<MeasurementUnit.Speed> = remember(measurementUnitSetting.system) {
        // The initial speed unit comes from the unit system; switching from imperial to metric,
        // for example, drops this state and builds a new one from the metric system's speed unit.
        mutableStateOf(measurementUnitSetting.system.getSpeedUnit())
    }

    // Scrolls vertically because the eight sections together can be taller than the panel; the
    // sections are separated by 8 dp and by dividers.
    Column(
        modifier = Modifier
            .background(color = colorResource(id = CommonR.color.black))
            .fillMaxHeight()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        //Show Previous / Next Waypoints
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each navigation handler is remembered on the focus manager, keyboard controller and
            // listener, so a new lambda is built only when one of them changes.
            IconButton(onClick = remember(focusManager, focusController, waypointDetailsListener) {
                {
                    // Focus is cleared and the keyboard hidden before the listener is told to
                    // move, so no text field of this waypoint stays focused while another waypoint
                    // is shown.
                    focusManager.clearFocus()
                    focusController?.hide()

                    waypointDetailsListener.onPreviousWaypoint()
                }
            }) {
                // Same handling as the next-waypoint button below, except that it calls
                // onPreviousWaypoint.
                previousWaypointIcon()
            }

            // The index is zero-based, so it is incremented for display: the waypoint at index 0
            // is passed to the format string as 1.
            Text(
                text = stringResource(R.string.waypoint_d, singleWaypoint.index.inc()),
                modifier = Modifier.weight(1f),
                color = colorResource(id = CommonR.color.white),
                textAlign = TextAlign.Center
            )

            IconButton(onClick = remember(focusManager, focusController, waypointDetailsListener) {
                {
                    focusManager.clearFocus()
                    focusController?.hide()

                    waypointDetailsListener.onNextWaypoint()
                }
            }) {
                nextWaypointIcon()
            }
        }

        FlightPlanMenuDivider()

        // Speed section: a follow-route toggle and a slider with a text field, both in the speed
        // unit of the current unit system.
        MarginBox {
            // Keyed on the speed unit and the screen speed state, so the shown text is rebuilt
            // when either changes. The waypoint's own speed, in the same unit, is passed in as
            // defaultValue.
            val speedText = remember(measurementUnit.value, screenInfo.speed) { mutableStateOf(
                screenInfo.speed.getValue(
                    toUnit = measurementUnit.value,
                    defaultValue = singleWaypoint.speed.getValue(measurementUnit.value)
                )
            ) }

            // The unit suffix is itself a string resource, resolved first and then inserted into
            // the speed label's format string.
            val speedLabel = stringResource(
                R.string.speed_variable,
                stringResource(measurementUnit.value.getUnitSuffix())
            )

            // Sends the FOLLOW_ROUTE_SPEED toggle with the new checked value; when checked, the
            // waypoint uses the route speed and the slider below is not highlighted.
            FollowRouteRow(
                label = speedLabel,
                checked = singleWaypoint.useGlobalSpeed,
                onCheckedChange = remember(waypointDetailsListener, singleWaypoint) {
                    { shouldFollow: Boolean ->
                        waypointDetailsListener.onFieldToggle(
                            fieldType = ToggleFieldType.FOLLOW_ROUTE_SPEED,
                            value = shouldFollow,
                            waypoint = singleWaypoint,
                        )
                    }
                }
            )

            // The slider position comes from the waypoint's stored speed, while the text comes
            // from the screen state, so typed text that is not yet committed can differ from the
            // slider. Both bounds are converted into the current unit before use, so the range
            // follows the unit system. The bound labels use one decimal in the default locale; for
            // example, a bound of 2.236 is shown as "2.2".
            WaypointSliderRow(
                currentTextValue = speedText.value,
                highlighted = !singleWaypoint.useGlobalSpeed,
                lowerValue = String.format(
                    "%.1f",
                    FlightPlanConstants.MIN_DRONE_SPEED_MPH.getValue(measurementUnit.value)
                ),
                sliderValue = singleWaypoint.speed
                    .getValue(measurementUnit.value)
                    .toFloat(),
                upperValue = String.format(
                    "%.1f",
                    FlightPlanConstants.MAX_DRONE_SPEED.getValue(measurementUnit.value)
                ),
                valueRange = FlightPlanConstants.MIN_DRONE_SPEED_MPH.getValue(measurementUnit.value)
                    .toFloat()..FlightPlanConstants.MAX_DRONE_SPEED.getValue(measurementUnit.value)
                    .toFloat(),
                onDone = remember(waypointDetailsListener, singleWaypoint) {{
                    // Signals the end of a speed edit, separate from the many onFieldChange calls
                    // sent while the slider is dragged or text is typed.
                    waypointDetailsListener.onFieldDone(
                        fieldType = MultiInputFieldType.SPEED,
                        waypoint = singleWaypoint,
                    )
                }},
                onSliderChange = remember(waypointDetailsListener, measurementUnit, singleWaypoint) {{ newValue: Float ->
                    waypointDetailsListener.onFieldChange(
                        fieldType = MultiInputFieldType.SPEED,
                        value = Measurement(
                            unit = measurementUnit.value,
                            value = newValue.toDouble()
                        ),
                        waypoint = singleWaypoint,
                    )
                }},
                onTextChange = remember(waypointDetailsListener, measurementUnit, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onFieldChange(
                        fieldType = MultiInputFieldType.SPEED,
                        value = ScreenMeasurement(measurementUnit.value, newValue),
                        waypoint = singleWaypoint,
                    )
                }}
            )
        }

        FlightPlanMenuDivider()

        MarginBox {
            // In ALT mode the label reads as relative altitude; any other altitude mode shows that
            // mode's own label resource.
            val label = if (flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT)
                stringResource(R.string.relative_altitude)
            else stringResource(flightPlan.altitudeMode.labelId)

            // Sends the FOLLOW_ROUTE_ALTITUDE toggle; the altitude stepper's enabled flag is the
            // inverse of this checkbox.
            FollowRouteRow(
                label = label,
                checked = singleWaypoint.useGlobalAltitude,
                onCheckedChange = remember(waypointDetailsListener, singleWaypoint) {
                    { shouldFollow: Boolean ->
                        waypointDetailsListener.onFieldToggle(
                            fieldType = ToggleFieldType.FOLLOW_ROUTE_ALTITUDE,
                            value = shouldFollow,
                            waypoint = singleWaypoint
                        )
                    }
                }
            )

            // Altitude uses the short distance unit of the unit system and is rebuilt only when
            // the system changes.
            val altitudeUnit = remember(measurementUnitSetting.system) { mutableStateOf(
                measurementUnitSetting.system.getShortDistanceUnit()
            )}

            // Computed again on every composition rather than remembered, so it always reflects
            // the latest screen state, or the stored altitude when the screen state gives none.
            val altitudeText = screenInfo
                .relativeAltitude
                .getValue(
                    toUnit = altitudeUnit.value,
                    defaultValue = singleWaypoint.relativeAltitude.getValue(altitudeUnit.value)
                )

            // The row is enabled only when the waypoint does not follow the route altitude.
            NumericChangeSixStepRow(
                currentValue = altitudeText,
                enabled = !singleWaypoint.useGlobalAltitude,
                largestIncrement = 100,
                onChange = remember(waypointDetailsListener, altitudeUnit, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onFieldChange(
                        fieldType = MultiInputFieldType.ALTITUDE,
                        value = ScreenMeasurement(altitudeUnit.value, newValue),
                        waypoint = singleWaypoint,
                    )
                }},
                onDone = remember(waypointDetailsListener, singleWaypoint) {{
                    // Ends an altitude edit, in the same way as the speed onDone handler.
                    waypointDetailsListener.onFieldDone(
                        fieldType = MultiInputFieldType.ALTITUDE,
                        waypoint = singleWaypoint
                    )
                }},
                onStep = remember(waypointDetailsListener, altitudeUnit, singleWaypoint) {{ step: Double ->

                    val changeValue = Measurement(
                        unit = altitudeUnit.value,
                        value = step
                    )

                    // The row passes only a bare number, which is wrapped in the current altitude
                    // unit. For example, a step of 10 under an imperial setting is sent as 10 in
                    // that system's short distance unit.
                    waypointDetailsListener.onFieldStep(
                        fieldType = MultiInputFieldType.ALTITUDE,
                        incrementValue = changeValue,
                        waypoint = singleWaypoint
                    )
                }}
            )

            // ALT mode shows the allowed relative altitude range, converted and suffixed with the
            // altitude unit. Other modes instead show the waypoint's ellipsoid height in the same
            // unit.
            Text(
                text = if (flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT)
                    stringResource(
                        R.string.distance_range_variable_f,
                        FlightPlanConstants.MIN_WAYPOINT_RELATIVE_ALTITUDE.getValue(altitudeUnit.value),
                        FlightPlanConstants.MAX_ALTITUDE.getValue(altitudeUnit.value),
                        stringResource(altitudeUnit.value.getUnitSuffix()),
                    ) else stringResource(
                    R.string.ellipsoidal_height_f,
                    singleWaypoint.ellipsoidHeight.getValue(altitudeUnit.value)
                ),
                color = colorResource(id = R.color.gray_4),
            )
        }

        FlightPlanMenuDivider()

        MarginBox {
            // Sends FOLLOW_ROUTE_YAW; while checked, the yaw mode dropdown is disabled.
            FollowRouteRow(
                label = stringResource(R.string.aircraft_yaw_degrees),
                checked = singleWaypoint.useGlobalAircraftYaw,
                onCheckedChange = remember(waypointDetailsListener, singleWaypoint) {
                    { shouldFollow: Boolean ->
                        waypointDetailsListener.onFieldToggle(
                            fieldType = ToggleFieldType.FOLLOW_ROUTE_YAW,
                            value = shouldFollow,
                            waypoint = singleWaypoint
                        )
                    }
                }
            )

            // The items are the localized labels of the waypoint dropdown options, and the
            // selected item is the label of the waypoint's current yaw mode. The callback
            // therefore receives a label string, not an enum value.
            FlightPlanDropdownView(
                enabled = !singleWaypoint.useGlobalAircraftYaw,
                items = WaypointAircraftYawOption.waypointDropdownList
                    .map { stringResource(id = it.labelId) },
                selectedItem = stringResource(id = singleWaypoint.aircraftYawMode.labelId),
                onItemSelected = remember(context, waypointDetailsListener, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onYawTypeChange(
                        yawType = when (newValue) {
                            // Each picked label is compared with the label resources in this
                            // order; a string that matches none of the three maps to MANUAL.
                            context.getString(WaypointAircraftYawOption.ALONG_ROUTE.labelId) -> WaypointAircraftYawOption.ALONG_ROUTE
                            context.getString(WaypointAircraftYawOption.DEFINED.labelId) -> WaypointAircraftYawOption.DEFINED
                            context.getString(WaypointAircraftYawOption.LOCK_YAW_AXIS.labelId) -> WaypointAircraftYawOption.LOCK_YAW_AXIS
                            else -> WaypointAircraftYawOption.MANUAL
                        },
                        waypoint = singleWaypoint
                    )
                }},
            )

            // The angle slider exists only in DEFINED yaw mode; in every other mode this block
            // leaves composition.
            if (singleWaypoint.aircraftYawMode == WaypointAircraftYawOption.DEFINED) {

                val measurementAngleUnit = MeasurementUnit.Angle.Degrees
                // The unit is fixed to degrees, so in practice this state is rebuilt only when the
                // screen state's defined yaw angle changes; until then it keeps the value from the
                // last rebuild.
                val yawText = remember(measurementAngleUnit, screenInfo.definedYawAngle) { mutableStateOf(
                    screenInfo.definedYawAngle.getValue(
                        toUnit = measurementAngleUnit,
                        defaultValue = singleWaypoint.aircraftYaw.getValue(measurementAngleUnit)
                    )
                ) }

                // The bound labels use the Double's toString(), so whole-degree bounds keep their
                // decimal, for example -180.0 is shown as "-180.0". The gimbal slider below rounds
                // its labels to integers instead.
                WaypointSliderRow(
                    currentTextValue = yawText.value,
                    lowerValue = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start
                        .getValue(measurementAngleUnit)
                        .toString(),
                    sliderValue = singleWaypoint.aircraftYaw
                        .getValue(measurementAngleUnit)
                        .toFloat(),
                    upperValue = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive
                        .getValue(measurementAngleUnit)
                        .toString(),
                    valueRange = FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.start
                        .getValue(measurementAngleUnit)
                        .toFloat()..FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES.endInclusive
                        .getValue(measurementAngleUnit)
                        .toFloat(),
                    onDone = remember(waypointDetailsListener, singleWaypoint) {{
                        // Ends a yaw angle edit and is reported as AIRCRAFT_YAW_ROTATION.
                        waypointDetailsListener.onFieldDone(
                            fieldType = MultiInputFieldType.AIRCRAFT_YAW_ROTATION,
                            waypoint = singleWaypoint
                        )
                    }},
                    onSliderChange = remember(waypointDetailsListener, measurementAngleUnit, singleWaypoint) {{ newValue: Float ->
                        waypointDetailsListener.onFieldChange(
                            fieldType = MultiInputFieldType.AIRCRAFT_YAW_ROTATION,
                            value = Measurement(
                                unit = measurementAngleUnit,
                                value = newValue.toDouble()
                            ),
                            waypoint = singleWaypoint
                        )
                    }},
                    onTextChange = remember(waypointDetailsListener, measurementAngleUnit, singleWaypoint) {{ newValue: String ->
                        waypointDetailsListener.onFieldChange(
                            fieldType = MultiInputFieldType.AIRCRAFT_YAW_ROTATION,
                            value = ScreenMeasurement(measurementAngleUnit, newValue),
                            waypoint = singleWaypoint
                        )
                    }},
                )
            }
        }

        FlightPlanMenuDivider()

        MarginBox {
            // Rotation direction section: it has no follow-route toggle, and it depends on the yaw
            // mode above.
            Text(
                text = stringResource(R.string.aircraft_rotation),
                color = colorResource(id = CommonR.color.white),
            )
            // Enabled only while the yaw mode is DEFINED, so the direction is editable only when a
            // defined yaw angle is in use.
            FlightPlanDropdownView(
                enabled = singleWaypoint.aircraftYawMode == WaypointAircraftYawOption.DEFINED,
                items = RotationDirectionType.values()
                    .map { stringResource(id = it.labelId) },
                selectedItem = stringResource(id = singleWaypoint.aircraftYawRotationDirection.labelId),
                onItemSelected = remember(context, waypointDetailsListener, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onYawRotationTypeChange(
                        rotationDirectionType = when (newValue) {
                            // CLOCKWISE and COUNTERCLOCKWISE are matched by their label strings;
                            // any other picked string maps to AUTO.
                            context.getString(RotationDirectionType.CLOCKWISE.labelId) -> RotationDirectionType.CLOCKWISE
                            context.getString(RotationDirectionType.COUNTERCLOCKWISE.labelId) -> RotationDirectionType.COUNTERCLOCKWISE
                            else -> RotationDirectionType.AUTO
                        },
                        waypoint = singleWaypoint
                    )
                }}
            )
        }

        FlightPlanMenuDivider()

        MarginBox {
            // Sends FOLLOW_ROUTE_TRAVEL_TYPE; while checked, the travel type dropdown is disabled.
            FollowRouteRow(
                label = stringResource(R.string.waypoint_type),
                checked = singleWaypoint.useGlobalTravelType,
                onCheckedChange = remember(waypointDetailsListener, singleWaypoint) {
                    { shouldFollow: Boolean ->
                        waypointDetailsListener.onFieldToggle(
                            fieldType = ToggleFieldType.FOLLOW_ROUTE_TRAVEL_TYPE,
                            value = shouldFollow,
                            waypoint = singleWaypoint
                        )
                    }
                }
            )
            // The items come from WaypointTravelType.getDropdownList(), and the current type's
            // label is shown as selected.
            FlightPlanDropdownView(
                enabled = !singleWaypoint.useGlobalTravelType,
                items = WaypointTravelType.getDropdownList()
                    .map { stringResource(id = it.labelId) },
                selectedItem = stringResource(id =singleWaypoint.waypointTravelType.labelId),
                onItemSelected = remember(context, waypointDetailsListener, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onWaypointTravelTypeChange(
                        type = when(newValue) {
                            // The four named types are checked in this order; a label that matches
                            // none of them falls through to STRAIGHT_ROUTE_WITH_STOPS.
                            context.getString(WaypointTravelType.COORDINATED_TURN_SKIPS_WAYPOINT.labelId) -> WaypointTravelType.COORDINATED_TURN_SKIPS_WAYPOINT
                            context.getString(WaypointTravelType.CURVED_ROUTE_CONTINUES.labelId) -> WaypointTravelType.CURVED_ROUTE_CONTINUES
                            context.getString(WaypointTravelType.CURVED_ROUTE_WITH_STOPS.labelId) -> WaypointTravelType.CURVED_ROUTE_WITH_STOPS
                            context.getString(WaypointTravelType.TURNS_BEFORE_WAYPOINT_FLIES_THROUGH.labelId) -> WaypointTravelType.TURNS_BEFORE_WAYPOINT_FLIES_THROUGH
                            else -> WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS
                        },
                        waypoint = singleWaypoint
                    )
                }},
            )
        }

        FlightPlanMenuDivider()

        MarginBox {
            // Gimbal pitch section: it has no follow-route toggle, and its highlight depends on
            // the plan's gimbal control option instead.
            Text(
                text = stringResource(R.string.gimbal_angle_degrees),
                color = colorResource(id = CommonR.color.white),
            )

            // Gimbal pitch is always edited in degrees, whatever unit system is chosen.
            val gimbalUnit = MeasurementUnit.Angle.Degrees

            // Not remembered, so each composition reads the screen state again and falls back to
            // the stored pitch in degrees.
            val gimbalText = screenInfo.gimbalPitch.getValue(
                toUnit = gimbalUnit,
                defaultValue = singleWaypoint.gimbalPitch.getValue(gimbalUnit)
            )

            // Highlighted only when the plan controls the gimbal per waypoint. The bounds come
            // from the gimbal range constant, and the labels are rounded to whole numbers, so a
            // bound of -90.0 shows as "-90".
            WaypointSliderRow(
                currentTextValue = gimbalText,
                highlighted = flightPlan.gimbalControlOption == GimbalControlOption.FOR_EACH_WAYPOINT,
                lowerValue = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start
                    .getValue(gimbalUnit)
                    .roundToInt()
                    .toString(),
                sliderValue = singleWaypoint.gimbalPitch.getValue(gimbalUnit).toFloat(),
                upperValue = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive
                    .getValue(gimbalUnit)
                    .roundToInt()
                    .toString(),
                valueRange = FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.start
                    .getValue(gimbalUnit)
                    .toFloat()..FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE.endInclusive
                    .getValue(gimbalUnit)
                    .toFloat(),
                onDone = remember(waypointDetailsListener, singleWaypoint) {{
                    // Ends a gimbal pitch edit, reported as GIMBAL_PITCH_ROTATION.
                    waypointDetailsListener.onFieldDone(
                        fieldType = MultiInputFieldType.GIMBAL_PITCH_ROTATION,
                        waypoint = singleWaypoint
                    )
                }},
                onSliderChange = remember(waypointDetailsListener, gimbalUnit, singleWaypoint) {{ newValue: Float ->
                    waypointDetailsListener.onFieldChange(
                        fieldType = MultiInputFieldType.GIMBAL_PITCH_ROTATION,
                        value = Measurement(
                            unit = gimbalUnit,
                            value = newValue.toDouble()
                        ),
                        waypoint = singleWaypoint
                    )
                }},
                onTextChange = remember(waypointDetailsListener, gimbalUnit, singleWaypoint) {{ newValue: String ->
                    waypointDetailsListener.onFieldChange(
                        fieldType = MultiInputFieldType.GIMBAL_PITCH_ROTATION,
                        value = ScreenMeasurement(gimbalUnit, newValue),
                        waypoint = singleWaypoint
                    )
            }},
            )
        }

        FlightPlanMenuDivider()

        MarginBox {
            // The call returns a composable function, and the trailing parentheses invoke it here.
            // It receives the shared expanded flag and the editing state, through which it can
            // open the text dialog below.
            WaypointSettingsMenuActionsContent(
                singleWaypoint = singleWaypoint,
                onShowActionMenu = onShowActionMenu,
                measurementUnitSetting = measurementUnitSetting,
                waypointDetailsListener = waypointDetailsListener,
                isActionsExpanded = showActionDialog,
                editingActionText = editingActionText,
            )()
        }

        FlightPlanMenuDivider()

        MarginBox {
            // Latitude and longitude editing is left entirely to this widget, which receives the
            // same screen state, waypoint and listener.
            LatLongChangerWidget(
                screenInfo = screenInfo,
                singleWaypoint = singleWaypoint,
                waypointDetailsListener = waypointDetailsListener,
            )
        }

        FlightPlanMenuDivider()
    }

    // Placed outside the scrolling column, so the dialog does not scroll with the settings. It is
    // shown whenever an action is being edited.
    AnimatedVisibility(
        visible = editingActionText.value != null
    ) {
        // Created when the dialog content enters composition, so it starts from the edited
        // action's text data, or an empty string when that text is null. The confirm button and
        // the text field share it.
        val textState = remember { mutableStateOf(editingActionText.value?.textData ?: "")}

        // Dismissing by tapping outside or pressing back clears editingActionText, which hides the
        // dialog. The confirm and dismiss buttons receive the same state so they can close it as
        // well.
        AlertDialog(
            onDismissRequest = remember {{ editingActionText.value = null }},
            confirmButton = { ActionDialogConfirm(
                waypointDetailsListener = waypointDetailsListener,
                singleWaypoint = singleWaypoint,
                textState = textState,
                editingActionText = editingActionText
            ) },
            dismissButton = EditActionTextButtonContent(editingActionText = editingActionText),
            title = { ActionDialogTitle() },
            text = { ActionDialogText(textState = textState) },
        )
    }
}

/**
 * A button to show for actions to outline the whole section.
 * @param onClick Listener for button trigger
 * @param content View content of button
 */
@Composable
fun ActionGroupOutlineButton(
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // The white border is drawn around the padded area. Because clickable comes after the padding,
    // it covers only the inner content area, not the 6 dp bands above and below it.
    Box(modifier = Modifier
        .fillMaxWidth()
        .border(
            width = 1.dp,
            color = colorResource(id = CommonR.color.white)
        )
        .padding(
            vertical = 6.dp,
        )
        .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // Runs the caller's content with this Box as its receiver, so the content can use BoxScope
        // modifiers such as align.
        content.invoke(this)
    }
}

/**
 * Row containing a label and a checkbox that checks if the waypoint will
 * follow the route setting for the [label].
 * @param checked Value for toggle box
 * @param label Label for the setting
 * @param onCheckedChange Callback for toggle changing state
 */
@Composable
private fun FollowRouteRow(checked: Boolean, label: String, onCheckedChange: (Boolean) -> Unit) {
    // The label is placed at the start, and the checkbox with its caption is pushed to the end by
    // SpaceBetween.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = label, color = colorResource(id = CommonR.color.white))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The checked value is not held here; the box shows whatever the caller passes in, and
            // it changes only after the caller's state is updated through onCheckedChange.
            Checkbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(checkedColor = colorResource(id = R.color.blue))
            )
            // Tapping the caption acts like tapping the box: it sends the inverse of the current
            // value. The handler is keyed on checked, so after a change it inverts the new value.
            Text(
                text = stringResource(R.string.follow_route),
                modifier = Modifier.clickable(onClick = remember(onCheckedChange, checked) {
                    { onCheckedChange.invoke(!checked) }
                }),
                color = colorResource(id = CommonR.color.white)
            )
        }
    }
}

//region Previews
@Composable
@Preview
private fun ContentPreview() {
    // Uses a default plan, a default waypoint with one HOVER action, empty screen state, a preview
    // listener and the default imperial units, so every section has data to show.
    val previewFlightPlan = WaypointFlightPlan()
    WaypointSettingsMenuView(
        flightPlan = previewFlightPlan,
        singleWaypoint = SingleFlightPlanWaypoint()
            .updateActions(
                actionList = listOf(
                    SingleWaypointAction(WaypointActionType.HOVER)
                )
            ),
        screenInfo = WaypointSettingsScreenInfo(),
        waypointDetailsListener = PreviewWaypointDetailsListener(),
        onShowActionMenu = remember { {} },
        measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
    )
}
//endregion
