/*
 * Renders the advanced-settings panel of an area flight plan as a Compose screen: a header with a
 * back button, then a scrolling column of editors for target-surface height, overlap ratios,
 * margin, photo mode, custom camera angle, route start point, oblique speed and dewarping. Each
 * editor shows a value from the screen info, with the plan's stored value converted into the
 * user's unit handed over as the default. Each editor reports edits to the listener and changes no
 * plan data itself. Numeric rows send three kinds of events (typed change, step and done), each
 * tagged with a field type. Besides the remembered units, the only local state is whether the
 * custom-camera-angle confirmation dialog is up.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.EvtalixAlertDialog
import ai.evtalix.aircontrol2.ui.compose.FlightPlanSwitch
import ai.evtalix.aircontrol2.ui.compose.LabeledSliderButtonRow
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.aircontrol2.util.unit_conversions.shortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.speedUnit
import ai.evtalix.aircontrol2.util.unit_conversions.unitSuffix
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.widgets.FieldLabelRow
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeSixStepRow
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointPitchRotateTypeOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlin.math.roundToInt

/**
 * Builds the whole panel. It reads current values from areaFlightPlan and areaScreenInfo and sends
 * every user action to areaFlightPlanDetailsViewListener, so a change appears here only after the
 * caller updates those objects and recomposes. The measurement system picks the distance unit used
 * by the height and margin rows and their range headers.
 */
@Composable
fun AreaAdvancedSettingsMenuView(
    areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,
    areaScreenInfo: AreaFlightPlanScreenInfo,
    areaFlightPlan: AreaFlightPlan,
    measurementUnitSetting: MeasurementUnitSetting
) {
    // The context resolves localized labels inside the dropdown selection callbacks, which run
    // outside composition where stringResource cannot be called.
    val context = LocalContext.current

    // Held with remember only, so it starts false on every fresh composition. The custom camera
    // angle switch sets it to the switch's new value, and every dialog button clears it.
    var isCustomCameraAngleDialogShown by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .background(colorResource(id = CommonR.color.black))
            .fillMaxHeight()
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        Box (
            modifier = Modifier.fillMaxWidth()
        ) {
            // The back arrow returns to the plan details view through onViewDetails. It has no
            // content description.
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = {
                    areaFlightPlanDetailsViewListener.onViewDetails()
                }
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = colorResource(id = CommonR.color.white)
                )
            }
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = stringResource(id = R.string.advanced_settings),
                color = colorResource(id = CommonR.color.white),
                fontWeight = FontWeight.Bold
            )
        }

        FlightPlanMenuDivider()

        // Only this inner column scrolls, so the header and first divider stay pinned while the
        // editor list moves under them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // The unit is recomputed only when the measurement system changes. After a switch of
            // system, every header, current value and emitted measurement below is expressed in
            // the new unit.
            val unit by remember(measurementUnitSetting.system) {
                mutableStateOf(measurementUnitSetting.system.shortDistanceUnit)
            }
            // run only scopes headerLabel, headerNumberRange and metersValue to this block.
            run {
                val headerLabel: String
                val headerNumberRange: String
                // ASL mode relabels the row and raises the lower bound from
                // MIN_TARGET_SURFACE_TO_TAKEOFF_POINT to MIN_AREA_RELATIVE_ALTITUDE. The upper
                // bound is MAX_ALTITUDE in both modes. Both bounds are converted to the current
                // unit and formatted as floats.
                if (areaFlightPlan.altitudeInfo.altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
                    headerLabel = stringResource(id = R.string.flight_route_target_surface)

                    headerNumberRange = stringResource(id = R.string.distance_range_variable_f,
                        FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE.getValue(unit),
                        FlightPlanConstants.MAX_ALTITUDE.getValue(unit),
                        stringResource(id = unit.unitSuffix)
                    )
                } else {
                    headerLabel = stringResource(id = R.string.target_surface_takeoff_point)

                    headerNumberRange = stringResource(id = R.string.distance_range_variable_f,
                        FlightPlanConstants.MIN_TARGET_SURFACE_TO_TAKEOFF_POINT.getValue(unit),
                        FlightPlanConstants.MAX_ALTITUDE.getValue(unit),
                        stringResource(id = unit.unitSuffix)
                    )
                }

                FieldLabelRow(
                    primaryText = headerLabel,
                    headerText = headerNumberRange
                )

                // The plan's stored height is converted to the current unit and passed to the
                // screen info's getValue as the default.
                val metersValue = areaFlightPlan.altitudeInfo.targetSurfaceToTakeoffPoint
                // Typed input goes out as a ScreenMeasurement and step buttons send a Measurement
                // increment. Both carry the current unit, so the listener must convert back before
                // storing. largestIncrement sets the size of the largest step button.
                NumericChangeSixStepRow(
                    currentValue = areaScreenInfo.targetSurfaceToTakeoffPoint.getValue(unit, metersValue.getValue(unit)),
                    largestIncrement = 100,
                    onChange = {
                        areaFlightPlanDetailsViewListener.onFieldChange(
                            fieldType = MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT,
                            value = ScreenMeasurement(unit = unit, value = it))
                    },
                    onDone = {
                        areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT)
                    },
                    onStep = {
                        areaFlightPlanDetailsViewListener.onFieldStep(
                            fieldType = MultiInputFieldType.SURFACE_TO_TAKEOFF_POINT,
                            incrementValue = Measurement(unit = unit, value = it)
                        )
                    }
                )
            }

            FlightPlanMenuDivider()

            // Overlap rows sit between the height and margin editors and need no unit, because
            // they are percentages.
            OverlapRatioSection(areaFlightPlanDetailsViewListener, areaScreenInfo, areaFlightPlan)

            run {
                // The margin bounds are rounded for the integer format. For example, a converted
                // bound of 16.4 is shown as 16, while the row itself can still hold fractional
                // values.
                FieldLabelRow(
                    primaryText = stringResource(id = R.string.margin),
                    headerText = stringResource(id = R.string.distance_range_variable_d,
                        FlightPlanConstants.MIN_AREA_MARGIN.getValue(unit).roundToInt(),
                        FlightPlanConstants.MAX_AREA_MARGIN.getValue(unit).roundToInt(),
                        stringResource(id = unit.unitSuffix)
                    )
                )

                // Same event pattern as the height row: ScreenMeasurement for typed values,
                // Measurement for steps, both tagged MARGIN.
                NumericChangeSixStepRow(
                    currentValue = areaScreenInfo.margin.getValue(unit, areaFlightPlan.margin.getValue(unit)),
                    largestIncrement = 100,
                    onChange = {
                        areaFlightPlanDetailsViewListener.onFieldChange(
                            fieldType = MultiInputFieldType.MARGIN,
                            value = ScreenMeasurement(unit = unit, value = it))
                    },
                    onDone = {
                        areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.MARGIN)
                    },
                    onStep = {
                        areaFlightPlanDetailsViewListener.onFieldStep(fieldType = MultiInputFieldType.MARGIN,
                            incrementValue = Measurement(unit = unit, value = it))
                    }
                )
            }

            FlightPlanMenuDivider()

            // Options and the current selection are both shown as localized labels. The chosen
            // label is mapped back to an action type by comparing text.
            FlightPlanLabeledDropdownView(
                items = WaypointActionType.areaAdvancedSettingsList.map { stringResource(id = it.labelId) },
                label = stringResource(id = R.string.photo_mode),
                selectedItem = stringResource(id = areaFlightPlan.photoMode.labelId),
                onItemSelected = {
                    if (it == context.getString(WaypointActionType.DISTANCE_INTERVAL_SHOT.labelId)) {
                        // Only DISTANCE_INTERVAL_SHOT and TIMED_INTERVAL_SHOT are recognized. A
                        // label that matches neither sends no event.
                        areaFlightPlanDetailsViewListener.onPhotoModeChange(WaypointActionType.DISTANCE_INTERVAL_SHOT)
                    } else if (it == context.getString(WaypointActionType.TIMED_INTERVAL_SHOT.labelId)) {
                        areaFlightPlanDetailsViewListener.onPhotoModeChange(WaypointActionType.TIMED_INTERVAL_SHOT)
                    }
                }
            )

            FlightPlanMenuDivider()

            // The custom camera angle controls, and with them the confirmation dialog, exist only
            // for ortho collection plans.
            if (areaFlightPlan.isOrthoCollection) {
                CustomCameraAngleSection(areaFlightPlanDetailsViewListener, areaScreenInfo, areaFlightPlan) {
                    // The listener is told first. The dialog then opens when the switch turns on
                    // and closes when it turns off.
                    areaFlightPlanDetailsViewListener.onFieldToggle(ToggleFieldType.CUSTOM_CAMERA_ANGLE, it)
                    isCustomCameraAngleDialogShown = it
                }
            }

            // Tapping the "set" text hands the choice of route start point to the listener. No
            // value is stored here.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.route_start_point),
                    color = colorResource(id = CommonR.color.white),
                )

                Text(
                    modifier = Modifier.clickable {
                        areaFlightPlanDetailsViewListener.onRouteStartPoint()
                    },
                    text = stringResource(id = R.string.set),
                    color = colorResource(id = R.color.blue),
                )
            }

            FlightPlanMenuDivider()

            // This check also gates the oblique overlap rows in OverlapRatioSection, so oblique
            // speed and oblique overlaps appear and disappear together.
            if (areaFlightPlan.isShowingMoreObliqueAdvancedSettings()) {
                ObliqueSpeedSection(areaFlightPlanDetailsViewListener, areaScreenInfo, areaFlightPlan, measurementUnitSetting)
            }

            // Dewarping is shown for every plan, whatever its collection type.
            DewarpingSection(areaFlightPlanDetailsViewListener, areaFlightPlan)
        }
    }

    // The dialog is drawn after the panel column. Tapping outside behaves like cancel: the dialog
    // closes and the custom camera angle toggle is sent back as false. Save only closes the dialog
    // and leaves the toggle on.
    AnimatedVisibility(visible = isCustomCameraAngleDialogShown) {
        EvtalixAlertDialog(
            onDismissRequest = {
                isCustomCameraAngleDialogShown = false
                areaFlightPlanDetailsViewListener.onFieldToggle(ToggleFieldType.CUSTOM_CAMERA_ANGLE, false)
            },
            // Confirming keeps the custom camera angle switched on
            confirmButton = {
                TextButton(onClick = { isCustomCameraAngleDialogShown = false }) {
                    Text(text = stringResource(id = R.string.save))
                }
            },
            // Cancelling switches the custom camera angle back off
            dismissButton = {
                TextButton(onClick = {
                    isCustomCameraAngleDialogShown = false
                    areaFlightPlanDetailsViewListener.onFieldToggle(ToggleFieldType.CUSTOM_CAMERA_ANGLE, false)
                }) {
                    Text(text = stringResource(id = R.string.cancel))
                }
            },
            text = {
                Text(text = stringResource(id = R.string.finish_custom_camera_angle))
            }
        )
    }
}

/**
 * Shows the custom camera angle switch. While the plan has a custom angle, it also shows dropdowns
 * for aircraft rotation and gimbal pitch rotation. The switch result goes to the caller's callback
 * rather than straight to the listener, which lets the caller open its confirmation dialog.
 */
@Composable
private fun CustomCameraAngleSection(
    listener: IAreaFlightPlanDetailsViewListener,
    info: AreaFlightPlanScreenInfo,
    plan: AreaFlightPlan,
    onCustomCameraAngleToggle: (Boolean) -> Unit
) {
    // Used to resolve the DEFINED labels when matching a dropdown selection, outside composition.
    val context = LocalContext.current

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.custom_camera_angle),
                color = colorResource(id = CommonR.color.white)
            )
            // The switch is seeded from the plan's flag. Each flip is passed to
            // onCustomCameraAngleToggle.
            FlightPlanSwitch(init = plan.hasCustomCameraAngle, onCustomCameraAngleToggle)
        }

        FlightPlanMenuDivider()

        // Visibility follows the plan, not the switch, so the dropdowns appear only once the
        // listener has updated the plan and the screen recomposes.
        AnimatedVisibility(visible = plan.hasCustomCameraAngle) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Any label other than DEFINED's maps to ALONG_ROUTE. That includes any further
                // entries in areaAdvancedSettingsDropdownList.
                FlightPlanLabeledDropdownView(
                    items = WaypointAircraftYawOption.areaAdvancedSettingsDropdownList.map { stringResource(id = it.labelId) },
                    label = stringResource(id = R.string.aircraft_rotate),
                    selectedItem = stringResource(id = plan.aircraftRotateType.labelId),
                    onItemSelected = {
                        listener.onAircraftRotateChange(
                            if (it == context.getString(WaypointAircraftYawOption.DEFINED.labelId)) {
                                WaypointAircraftYawOption.DEFINED
                            } else {
                                WaypointAircraftYawOption.ALONG_ROUTE
                            }
                        )
                    }
                )

                AnimatedVisibility(visible = plan.aircraftRotateType == WaypointAircraftYawOption.DEFINED) {
                }

                FlightPlanMenuDivider()

                // Unlike the aircraft dropdown, this lists every value of the option type. Any
                // label other than DEFINED's sends MANUAL.
                FlightPlanLabeledDropdownView(
                    items = WaypointPitchRotateTypeOption.values().map { stringResource(id = it.labelId) },
                    label = stringResource(id = R.string.gimbal_pitch_rotation),
                    selectedItem = stringResource(id = plan.gimbalPitchRotationType.labelId),
                    onItemSelected = {
                        listener.onGimbalRotateChange(
                            if (it == context.getString(WaypointPitchRotateTypeOption.DEFINED.labelId)) {
                                WaypointPitchRotateTypeOption.DEFINED
                            } else {
                                WaypointPitchRotateTypeOption.MANUAL
                            }
                        )
                    }
                )

                AnimatedVisibility(visible = plan.gimbalPitchRotationType == WaypointPitchRotateTypeOption.DEFINED) {
                }

                FlightPlanMenuDivider()
            }
        }
    }
}

/**
 * Shows a switch for a separate oblique route speed. When that is on, a slider row appears whose
 * range and default come from the plan, converted to the user's speed unit.
 */
@Composable
private fun ObliqueSpeedSection(
    listener: IAreaFlightPlanDetailsViewListener,
    info: AreaFlightPlanScreenInfo,
    plan: AreaFlightPlan,
    setting: MeasurementUnitSetting
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.set_oblique_route_speed_separately),
                color = colorResource(id = CommonR.color.white)
            )
            // The switch only reports the new state. The slider below shows up after the plan's
            // hasSeparateObliqueSpeed flag changes.
            FlightPlanSwitch(init = plan.hasSeparateObliqueSpeed) {
                listener.onFieldToggle(ToggleFieldType.SEPARATE_OBLIQUE_ROUTE_SPEED, it)
            }
        }

        FlightPlanMenuDivider()

        AnimatedVisibility(visible = plan.hasSeparateObliqueSpeed) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                run {
                    // Range endpoints are taken from the plan, not from constants, so the allowed
                    // speeds can differ per plan.
                    val speedRange = plan.getObliqueSpeedRange()

                    val system = setting.system
                    // The speed unit is remembered per measurement system, like the distance unit
                    // in the main panel.
                    val unit by remember(system) {
                        mutableStateOf(setting.system.speedUnit)
                    }

                    val min = speedRange.start.getValue(unit)
                    val max = speedRange.endInclusive.getValue(unit)
                    // The plan's speed in the current unit is used both as the slider's default
                    // and as the fallback for the screen info's value.
                    val defaultOutput = plan.obliqueSpeed.getValue(unit)

                    val obliqueSpeed = info.obliqueSpeed

                    // Arguments are positional. In order: default, current value, range header,
                    // label, slider range, then the done callback and two change callbacks.
                    LabeledSliderButtonRow(
                        defaultOutput,
                        obliqueSpeed.getValue(unit, defaultOutput),
                        stringResource(id = R.string.speed_range_variable_f, min, max, stringResource(id = unit.unitSuffix)),
                        stringResource(id = R.string.speed_oblique),
                        min..max,
                        {
                            listener.onFieldDone(MultiInputFieldType.OBLIQUE_SPEED)
                        },
                        {
                            // This callback converts its value to Double and sends it as a
                            // Measurement, the type the numeric rows use for step increments.
                            listener.onFieldChange(MultiInputFieldType.OBLIQUE_SPEED, Measurement(unit = unit, value = it.toDouble()))
                        },
                        {
                            // This callback sends its value as a ScreenMeasurement, the type the
                            // numeric rows use for typed entries.
                            listener.onFieldChange(MultiInputFieldType.OBLIQUE_SPEED, ScreenMeasurement(unit = unit, value = it))
                        }
                    )
                }

                FlightPlanMenuDivider()
            }
        }
    }
}

/**
 * A single switch that reports dewarping on or off to the listener, seeded from the plan.
 */
@Composable
private fun DewarpingSection(
    listener: IAreaFlightPlanDetailsViewListener,
    plan: AreaFlightPlan
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.dewarping),
                color = colorResource(id = CommonR.color.white)
            )
            FlightPlanSwitch(init =  plan.hasDewarping) {
                listener.onFieldToggle(ToggleFieldType.DEWARPING, it)
            }
        }

        FlightPlanMenuDivider()
    }
}

/**
 * Edits side and frontal overlap, and the oblique pair when the plan asks for more oblique
 * settings. Values pass to the listener unwrapped, without a unit, unlike the distance rows.
 */
@Composable
private fun OverlapRatioSection(
    listener: IAreaFlightPlanDetailsViewListener,
    info: AreaFlightPlanScreenInfo,
    plan: AreaFlightPlan
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The 10–90 percent range in each header is written as literals here, not read from
        // FlightPlanConstants.
        FieldLabelRow(
            primaryText = stringResource(id = R.string.side_overlap),
            headerText = stringResource(id = R.string.percentage_range_d,
                10,
                90
            )
        )

        // The current value comes from the screen info alone, with no fallback to the plan as the
        // distance rows have.
        NumericChangeSixStepRow(
            currentValue = info.sideOverlapRatio,
            largestIncrement = 100,
            onChange = {
                listener.onFieldChange(fieldType = MultiInputFieldType.SIDE_OVERLAP_RATIO, value = it)
            },
            onDone = {
                listener.onFieldDone(MultiInputFieldType.SIDE_OVERLAP_RATIO)
            },
            onStep = {
                listener.onFieldStep(fieldType = MultiInputFieldType.SIDE_OVERLAP_RATIO, incrementValue = it)
            }
        )

        FlightPlanMenuDivider()

        FieldLabelRow(
            primaryText = stringResource(id = R.string.frontal_overlap),
            headerText = stringResource(id = R.string.percentage_range_d,
                10,
                90
            )
        )

        NumericChangeSixStepRow(
            currentValue = info.frontalOverlapRatio,
            largestIncrement = 100,
            onChange = {
                listener.onFieldChange(fieldType = MultiInputFieldType.FRONTAL_OVERLAP_RATIO, value = it)
            },
            onDone = {
                listener.onFieldDone(MultiInputFieldType.FRONTAL_OVERLAP_RATIO)
            },
            onStep = {
                listener.onFieldStep(fieldType = MultiInputFieldType.FRONTAL_OVERLAP_RATIO, incrementValue = it)
            }
        )

        FlightPlanMenuDivider()

        // Same condition as the oblique speed section in the main panel, so the two oblique
        // overlap rows show only alongside it.
        if (plan.isShowingMoreObliqueAdvancedSettings()) {

            FieldLabelRow(primaryText = stringResource(id = R.string.side_overlap_oblique),
                headerText = stringResource(id = R.string.percentage_range_d, 10, 90))

            // Mirrors the side overlap row above but sends OBLIQUE_SIDE_OVERLAP_RATIO for all
            // three events.
            NumericChangeSixStepRow(
                currentValue = info.obliqueSideOverlapRatio,
                largestIncrement = 100,
                onChange = {
                    listener.onFieldChange(fieldType = MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO, value = it)
                },
                onDone = {
                    listener.onFieldDone(MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO)
                },
                onStep = {
                    listener.onFieldStep(fieldType = MultiInputFieldType.OBLIQUE_SIDE_OVERLAP_RATIO, incrementValue = it)
                }
            )

            FlightPlanMenuDivider()

            FieldLabelRow(primaryText = stringResource(id = R.string.frontal_overlap_oblique),
                headerText = stringResource(id = R.string.percentage_range_d, 10, 90))

            // Mirrors the frontal overlap row above but sends OBLIQUE_FRONTAL_OVERLAP_RATIO for
            // all three events.
            NumericChangeSixStepRow(
                currentValue = info.obliqueFrontalOverlapRatio,
                largestIncrement = 100,
                onChange = {
                    listener.onFieldChange(fieldType = MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO, value = it)
                },
                onDone = {
                    listener.onFieldDone(MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO)
                },
                onStep = {
                    listener.onFieldStep(fieldType = MultiInputFieldType.OBLIQUE_FRONTAL_OVERLAP_RATIO, incrementValue = it)
                }
            )

            FlightPlanMenuDivider()
        }
    }
}

@Preview
@Composable
private fun ContentPreview() {
    EvtalixTheme {}
}
