/*
 * Builds a scrollable Compose menu for editing the route-wide settings of a waypoint flight plan:
 * safe takeoff altitude, climb-to-start, speed, altitude, yaw, gimbal control, travel options and
 * the completion action. Values shown on screen come from the screen info, with the flight plan's
 * own value passed as the second argument to each getValue call. Every user edit is sent to the
 * route settings listener and never written back here, so the menu only changes when the caller
 * passes new objects. Two remembered booleans drive the two dialogs drawn after the column.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.ui.compose.FlightPlanSwitch
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getSpeedUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.flight_plan.widgets.MarginBox
import ai.evtalix.msdk.features.flight_plan.widgets.MissionCompletionActionTypeWidget
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeSixStepRow
import ai.evtalix.msdk.features.flight_plan.widgets.SafeTakeoffAltitudeRow
import ai.evtalix.msdk.features.flight_plan.widgets.WaypointSliderRow
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.runtime.Composable
import kotlin.math.roundToInt

/**
 * Each numeric field reports through the listener in up to three ways: onFieldChange for live
 * edits, onFieldStep for step buttons and onFieldDone when editing ends. The caller must recompose
 * with updated plan and screen info to see the result.
 */
@Composable
fun WaypointRouteSettingsMenuView(
    flightPlan: WaypointFlightPlan,
    routeSettingsListener: IWaypointRouteSettingsListener,
    screenInfo: GlobalWaypointScreenInfo,
    measurementUnitSetting: MeasurementUnitSetting
) {
    // Captured here so the gimbal callback can resolve label strings through getString when a
    // selection is made.
    val context = LocalContext.current
    // Both dialog flags start false and survive recomposition; each is cleared by its dialog's
    // onDismissRequest.
    val showClimbToStartDialog = remember { mutableStateOf(false) }
    val showWaypointActionDialog = remember { mutableStateOf(false) }
    // Scrolls vertically because the sections together can be taller than the menu's full height.
    Column(modifier = Modifier
        .background(colorResource(ai.evtalix.common.R.color.black))
        .fillMaxHeight()
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(ai.evtalix.aircontrol2.R.string.route),
            color = colorResource(ai.evtalix.common.R.color.white),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
        )
        FlightPlanMenuDivider()
        // Keyed on the unit system, so switching systems creates a new state holder with the new
        // short distance unit.
        val safeTakeOffAltitudeUnit =
            remember(measurementUnitSetting.system) { mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system)) }
        // Recomputed when the unit or the screen value changes; the plan's altitude, converted to
        // the same unit, is passed as the second argument to getValue.
        val displayedAltitude = remember(safeTakeOffAltitudeUnit.value, screenInfo.safeTakeoffAltitude ) {
            mutableStateOf(screenInfo.safeTakeoffAltitude.getValue(safeTakeOffAltitudeUnit.value, flightPlan.safeTakeoffAltitude.getValue(
                safeTakeOffAltitudeUnit.value
            )))
        }
        // Limits are rounded to whole numbers in the current unit, so a limit of 12.6 in that unit
        // is shown as 13.
        val minMaxAltitudeLimits = remember(safeTakeOffAltitudeUnit.value) {
            mutableStateOf(
                Pair(
                    FlightPlanConstants.MIN_SAFE_TAKEOFF_ALTITUDE
                        .getValue(safeTakeOffAltitudeUnit.value).roundToInt(),
                    FlightPlanConstants.MAX_ALTITUDE.getValue(safeTakeOffAltitudeUnit.value).roundToInt()
                )
            )
        }
        MarginBox {
            // The step callback sends a numeric Measurement and the change callback sends the raw
            // text as a ScreenMeasurement. Both read the unit's .value when called, and their
            // remember keys change when a new unit state holder is created.
            SafeTakeoffAltitudeRow(displayedAltitude.value, minMaxAltitudeLimits.value.first, minMaxAltitudeLimits.value.second,
                    stringResource(safeTakeOffAltitudeUnit.value.getUnitSuffix()),
                remember(routeSettingsListener) { { routeSettingsListener.onFieldDone(MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE) }},
                    remember(routeSettingsListener, safeTakeOffAltitudeUnit) { { value: Double ->
                        routeSettingsListener.onFieldStep(MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE, Measurement(safeTakeOffAltitudeUnit.value, value))
                    }},
                    remember(routeSettingsListener, safeTakeOffAltitudeUnit) { { valueString: String ->
                        routeSettingsListener.onFieldChange(MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE,
                            ScreenMeasurement(safeTakeOffAltitudeUnit.value, valueString))
                    }})
        }
        FlightPlanMenuDivider()
        MarginBox {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(ai.evtalix.aircontrol2.R.string.climb_to_start),
                    color = colorResource(ai.evtalix.common.R.color.white)
                )
                // The listener is told about the toggle before the dialog flag changes.
                FlightPlanSwitch(flightPlan.climbToStartEnabled, remember(routeSettingsListener) { { value ->
                    routeSettingsListener.onFieldToggle(ToggleFieldType.CLIMB_TO_START_POINT, value)
                    // The dialog opens only when the switch is turned on; turning it off also
                    // closes a dialog that is still open.
                    showClimbToStartDialog.value = value
                }})
            }
            Text(
                text = stringResource(ai.evtalix.aircontrol2.R.string.climb_to_start_message),
                color = colorResource(ai.evtalix.aircontrol2.R.color.gray_4)
            )
        }
        FlightPlanMenuDivider()
        MarginBox {
            val speedUnitLabel = remember(measurementUnitSetting.system) { mutableStateOf(getSpeedUnit(measurementUnitSetting.system)) }
            // The text shown comes from the screen info, while the slider position further down
            // uses the plan's stored speed.
            val displayedSpeed = remember(speedUnitLabel.value, screenInfo.speed) { mutableStateOf(screenInfo.speed.getValue(speedUnitLabel.value, flightPlan.speed.getValue(speedUnitLabel.value))) }
            val speedUnitSuffix = speedUnitLabel.value.getUnitSuffix()
            // Both speed limits are converted into the current speed unit before they are used as
            // labels and as the slider range.
            val minDroneSpeed = FlightPlanConstants.MIN_DRONE_SPEED_MPH.getValue(speedUnitLabel.value)
            val maxDroneSpeed = FlightPlanConstants.MAX_DRONE_SPEED.getValue(speedUnitLabel.value)
            Text(
                text = stringResource(
                    ai.evtalix.aircontrol2.R.string.speed_variable,
                    stringResource(speedUnitSuffix)
                ),
                color = colorResource(ai.evtalix.common.R.color.white)
            )
            // Min and max labels use one decimal place, so a limit of 2 becomes "2.0". Dragging
            // and typing both call onFieldChange, with a Measurement and a ScreenMeasurement
            // respectively. Only the done callback finishes the edit.
            WaypointSliderRow(displayedSpeed.value, false,
                "%.1f".format(minDroneSpeed), (flightPlan.speed.getValue(speedUnitLabel.value)).toFloat(), "%.1f".format(maxDroneSpeed),
                minDroneSpeed.toFloat()..maxDroneSpeed.toFloat(),
                remember(routeSettingsListener) { { routeSettingsListener.onFieldDone(MultiInputFieldType.SPEED) }},
                remember(routeSettingsListener, speedUnitLabel) { { value: Float ->
                    routeSettingsListener.onFieldChange(MultiInputFieldType.SPEED, Measurement(speedUnitLabel.value, value.toDouble()))
                }},
                remember(routeSettingsListener, speedUnitLabel) { { value: String ->
                    routeSettingsListener.onFieldChange(MultiInputFieldType.SPEED, ScreenMeasurement(speedUnitLabel.value, value))
                }}
                )
        }
        FlightPlanMenuDivider()
        MarginBox {
            // In ALT mode the heading shows the relative altitude text; any other mode uses that
            // mode's own label.
            val altModeStringRef = if (flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT)
                ai.evtalix.aircontrol2.R.string.relative_altitude else flightPlan.altitudeMode.labelId
            Text(
                text = stringResource(altModeStringRef),
                color = colorResource(ai.evtalix.common.R.color.white)
            )
            val altitudeUnit = remember(measurementUnitSetting.system) { mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system)) }
            // Not remembered, so it is converted again on every recomposition.
            val relativeAltitude = screenInfo.relativeAltitude.getValue(altitudeUnit.value, flightPlan.relativeAltitude.getValue(altitudeUnit.value))
            NumericChangeSixStepRow(
                currentValue = relativeAltitude,
                largestIncrement = 100,
                onChange = remember(routeSettingsListener, altitudeUnit) { { value: String ->
                    routeSettingsListener.onFieldChange(
                        MultiInputFieldType.ALTITUDE,
                        ScreenMeasurement(altitudeUnit.value, value))
                }},
                onDone = remember(routeSettingsListener) { { routeSettingsListener.onFieldDone(MultiInputFieldType.ALTITUDE) }},
                onStep = remember(routeSettingsListener, altitudeUnit) { { value: Double ->
                    routeSettingsListener.onFieldStep(MultiInputFieldType.ALTITUDE, Measurement(altitudeUnit.value, value))
            }})
            // In ALT mode the helper line shows the allowed range and unit suffix. Any other mode
            // shows the plan's relative ellipsoid height in the current unit instead.
            val relativeAltitudeString = if (flightPlan.altitudeMode == WaypointMissionAltitudeModeOption.ALT) {
                stringResource(id = ai.evtalix.aircontrol2.R.string.distance_range_variable_f,
                    FlightPlanConstants.MIN_WAYPOINT_RELATIVE_ALTITUDE.getValue(altitudeUnit.value),
                    FlightPlanConstants.MAX_ALTITUDE.getValue(altitudeUnit.value),
                    stringResource(id = altitudeUnit.value.getUnitSuffix()))
            } else stringResource(ai.evtalix.aircontrol2.R.string.ellipsoidal_height_f, flightPlan.relativeEllipsoidHeight.getValue(altitudeUnit.value))
            Text(
                text = relativeAltitudeString,
                color = colorResource(ai.evtalix.aircontrol2.R.color.gray_4)
            )
        }
        FlightPlanMenuDivider()
        // The helper returns a function that the trailing () invokes right away inside this box.
        MarginBox { WaypointRouteSettingsMenuViewYawContent(flightPlan, context, routeSettingsListener)() }
        FlightPlanMenuDivider()
        MarginBox {
            // Dropdown entries are shown as localized labels, so the selected value arrives as a
            // string and not as an option.
            val dropdownValues = GimbalControlOption.getDropdownList()
            FlightPlanLabeledDropdownView(items = dropdownValues.map { stringResource(id = it.labelId) },
                label = stringResource(id = ai.evtalix.aircontrol2.R.string.gimbal_control),
                selectedItem = stringResource(id = flightPlan.gimbalControlOption.labelId),
                onItemSelected = remember(context, routeSettingsListener) { { value ->
                    routeSettingsListener.onGimbalControlChange(if (value == context.getString(GimbalControlOption.FOR_EACH_WAYPOINT.labelId))
                        GimbalControlOption.FOR_EACH_WAYPOINT else GimbalControlOption.MANUAL)
                }})
        }
        FlightPlanMenuDivider()
        // The travel section gets the waypoint action flag so it can open the dialog declared
        // below.
        MarginBox { WaypointRouteSettingsMenuViewTravelContent(flightPlan, context, routeSettingsListener, showWaypointActionDialog)() }
        FlightPlanMenuDivider()
        MarginBox {
            // Completion options are passed as enum values, so no label matching is needed here.
            MissionCompletionActionTypeWidget(selectedItem = flightPlan.missionCompletionOption,
                onItemSelected = remember(routeSettingsListener) { { value: MissionCompletionOption ->
                    routeSettingsListener.onCompletionActionChange(value)
                }})
        }
        FlightPlanMenuDivider()
    }
    // Shown while the flag is true; dismissing sets it back to false, and the dialog is not
    // limited to the platform default width.
    AnimatedVisibility(visible =showWaypointActionDialog.value
        ) {
            AlertDialog(
                onDismissRequest = {
                    showWaypointActionDialog.value = false
                },
                confirmButton = {},
                text = {},
                properties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            )
        }
    // Closing uses a shrink plus a fade driven by a stiff spring, so the dialog leaves quickly.
    AnimatedVisibility(visible = showClimbToStartDialog.value,
        exit = shrinkOut() + fadeOut(
            animationSpec = spring(
                stiffness = Spring.StiffnessHigh
            )
        )
    ) {
        AlertDialog(
            onDismissRequest = {
                showClimbToStartDialog.value = false
            },
            confirmButton = { WaypointRouteSettingsMenuViewClimbStartConfirmButton(routeSettingsListener, showClimbToStartDialog)() },
            dismissButton = { WaypointRouteSettingsMenuViewClimbStartButton(showClimbToStartDialog)() },
            text = {}
        )
    }
}

@Preview
@Composable
private fun ContentPreview() {
    // Renders the menu with default plan, preview listener, default screen info and the default
    // imperial unit setting.
    WaypointRouteSettingsMenuView(
        WaypointFlightPlan(),
        PreviewWaypointRouteSettingsListener(),
        GlobalWaypointScreenInfo(),
        MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)
    )
}
