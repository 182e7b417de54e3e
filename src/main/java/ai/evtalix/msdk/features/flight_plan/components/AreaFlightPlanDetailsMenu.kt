/*
 * Builds the details panel for an area flight plan as one scrolling column of rounded gray
 * sections: the route name, the payload entry, the collection type and GSD values, the altitude,
 * the safe takeoff altitude, speed, course angle and completion action, and a link to advanced
 * settings. The composables hold no editable values of their own. Every edit goes out through
 * IAreaFlightPlanDetailsViewListener, and the panel shows new values only when the caller
 * recomposes it with an updated AreaFlightPlanScreenInfo (text as entered) and AreaFlightPlan
 * (applied values). Numeric fields report through a change, step and done sequence keyed by
 * MultiInputFieldType. Distance and speed units come from measurementUnitSetting.system and are
 * remembered per system.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.aircontrol2.ui.compose.InfoSwitchRow
import ai.evtalix.aircontrol2.ui.compose.LabeledSliderButtonRow
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getSpeedUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.widgets.FieldLabelRow
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanLabeledDropdownView
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.flight_plan.widgets.MissionCompletionActionTypeWidget
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeFourStepRow
import ai.evtalix.msdk.features.flight_plan.widgets.NumericChangeSixStepRow
import ai.evtalix.msdk.features.flight_plan.widgets.PayloadRow
import ai.evtalix.msdk.features.flight_plan.widgets.SafeTakeoffAltitudeRow
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import kotlin.math.roundToInt

/**
 * Lays out the sections from top to bottom in a fixed order and passes the same listener to every
 * helper. Values are read from both models. areaScreenInfo supplies the text that is shown, and
 * areaFlightPlan supplies the applied numbers, the collection mode and the bounds. Neither model
 * is changed here, so the caller must supply new instances after each listener call for the screen
 * to update.
 */
@Composable
fun AreaFlightPlanDetailsMenu(
    areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,
    areaScreenInfo: AreaFlightPlanScreenInfo,
    areaFlightPlan: AreaFlightPlan,
    measurementUnitSetting: MeasurementUnitSetting
) {
    // Nullable because a software keyboard controller may not be available. The name field's done
    // action uses a safe call, so on devices without one it only notifies the listener.
    val keyboardController = LocalSoftwareKeyboardController.current

    // fillMaxHeight combined with verticalScroll lets the sections run past the screen height and
    // scroll. rememberScrollState keeps the scroll position across recompositions caused by edits.
    Column(
        modifier = Modifier
            .background(colorResource(CommonR.color.black))
            .fillMaxHeight()
            .padding(8.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Name section. It holds a title and a single-line style text field inside the shared gray
        // rounded background.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.gray_24),
                    defaultRoundedCorner
                )
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.mapping_route),
                color = colorResource(CommonR.color.white),
            )
            // The value always comes from areaScreenInfo.name, and onValueChange only forwards the
            // new text. A typed character therefore appears only after the caller passes back info
            // that contains it. On the keyboard's Done action, onNameDone is called first and the
            // keyboard is hidden after it.
            OutlinedTextField(
                value = areaScreenInfo.name,
                onValueChange = { areaFlightPlanDetailsViewListener.onNameUpdate(it) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(R.color.blue),
                ),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Sentences,
                    autoCorrectEnabled = true,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        areaFlightPlanDetailsViewListener.onNameDone()
                        keyboardController?.hide()
                    }
                ),
                shape = RoundedCornerShape(5.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = colorResource(R.color.blue),
                    unfocusedTextColor = colorResource(R.color.blue),
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = colorResource(R.color.blue),
                    focusedBorderColor = colorResource(CommonR.color.white),
                    unfocusedBorderColor = colorResource(CommonR.color.white)
                )
            )
        }

        // Opens the payload view through the listener. PayloadRow receives the whole plan to
        // render its own summary.
        PayloadRow(areaFlightPlan = areaFlightPlan, onClick = { areaFlightPlanDetailsViewListener.onViewPayload() })

        // Collection section. The ortho GSD row is always shown, and the oblique GSD and oblique
        // gimbal pitch rows appear only for oblique collection.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.gray_24),
                    defaultRoundedCorner
                )
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Switches between ortho and oblique collection. The visibility of the block below
            // follows areaFlightPlan.isOrthoCollection after the listener has applied the change.
            CollectionTypeToggle(plan = areaFlightPlan, listener = areaFlightPlanDetailsViewListener)

            FlightPlanMenuDivider()

            // Label on the left and unit text on the right, both taken from string resources, so
            // the GSD row displays no converted unit.
            FieldLabelRow(stringResource(R.string.ortho_gsd), stringResource(R.string.cm_pixel))
            // The ortho GSD stepper uses 1 as its largest step. Typed text, step presses and
            // completion each go to a separate listener method with ORTHO_GSD as the key.
            NumericChangeFourStepRow(
                currentValue = areaScreenInfo.orthoGsd,
                largestIncrement = 1,
                onChange = { areaFlightPlanDetailsViewListener.onFieldChange(MultiInputFieldType.ORTHO_GSD, it) },
                onDone = { areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.ORTHO_GSD) },
                onStep = { areaFlightPlanDetailsViewListener.onFieldStep(MultiInputFieldType.ORTHO_GSD, it) }
            )

            // Shown only when the plan is not ortho. Toggling the collection type animates this
            // block in or out, and its rows are composed only while it is visible.
            AnimatedVisibility(visible = !areaFlightPlan.isOrthoCollection) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    FlightPlanMenuDivider()

                    FieldLabelRow(
                        stringResource(R.string.oblique_gsd),
                        stringResource(R.string.cm_pixel)
                    )
                    // Same stepper and callbacks as the ortho GSD row, but keyed OBLIQUE_GSD, so
                    // the listener can tell the two values apart.
                    NumericChangeFourStepRow(
                        currentValue = areaScreenInfo.obliqueGsd,
                        largestIncrement = 1,
                        onChange = { areaFlightPlanDetailsViewListener.onFieldChange(MultiInputFieldType.OBLIQUE_GSD, it) },
                        onDone = { areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.OBLIQUE_GSD) },
                        onStep = { areaFlightPlanDetailsViewListener.onFieldStep(MultiInputFieldType.OBLIQUE_GSD, it) }
                    )

                    FlightPlanMenuDivider()

                    // The slider position comes from the plan's applied pitch and the text from
                    // screen info. The bounds label uses the literals -85 and -40, which are
                    // separate from OBLIQUE_GIMBAL_PITCH_RANGE, so both must be changed together.
                    // Keyboard and slider edits both go to onFieldChange with the same key and are
                    // not told apart.
                    LabeledSliderButtonRow(
                        amount = areaFlightPlan.altitudeInfo.obliqueGimbalPitch,
                        amountText = areaScreenInfo.obliqueGimbalPitch,
                        amountBoundsText = stringResource(
                            R.string.degree_range_d,
                            -85,
                            -40
                        ),
                        amountLabel = stringResource(R.string.gimbal_pitch_oblique),
                        amountBounds = FlightPlanConstants.OBLIQUE_GIMBAL_PITCH_RANGE,
                        onDone = { areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.OBLIQUE_GIMBAL_PITCH) },
                        onKeyChange = {
                            areaFlightPlanDetailsViewListener.onFieldChange(
                                MultiInputFieldType.OBLIQUE_GIMBAL_PITCH,
                                it
                            )
                        },
                        onSliderChange = {
                            areaFlightPlanDetailsViewListener.onFieldChange(
                                MultiInputFieldType.OBLIQUE_GIMBAL_PITCH,
                                it
                            )
                        },
                    )
                }
            }
        }

        // Altitude mode, route altitude and the optional elevation optimization switch. This
        // section computes its own distance unit from the same setting.
        AltitudeSectionView(
            listener = areaFlightPlanDetailsViewListener,
            info = areaScreenInfo,
            plan = areaFlightPlan,
            setting = measurementUnitSetting
        )

        // Recomputed only when the unit system changes. The state is never written here, so it
        // acts as a cached conversion result.
        val distanceUnit = remember(measurementUnitSetting.system) {
            mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system))
        }

        // Recomputed when the display unit, the entered text or the applied altitude changes. It
        // follows the same pattern as the route altitude in AltitudeSectionView, with the plan
        // value converted to the display unit passed as the second argument.
        val safeTakeoffAltitudeText = remember(
            distanceUnit.value,
            areaScreenInfo.safeTakeoffAltitude,
            areaFlightPlan.safeTakeoffAltitude
        ) {
            mutableStateOf(
                areaScreenInfo.safeTakeoffAltitude.getValue(
                    distanceUnit.value,
                    areaFlightPlan.safeTakeoffAltitude.getValue(distanceUnit.value)
                )
            )
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.gray_24),
                    defaultRoundedCorner
                )
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The min and max bounds are converted to the display unit and then rounded with
            // roundToInt, which rounds ties upward. For example, 12.5 becomes 13 and -12.5 becomes
            // -12. Step values are wrapped as Measurement and typed text as ScreenMeasurement, and
            // both are tagged with the unit currently shown.
            SafeTakeoffAltitudeRow(
                currentValue = safeTakeoffAltitudeText.value,
                min = FlightPlanConstants.MIN_SAFE_TAKEOFF_ALTITUDE.getValue(distanceUnit.value)
                    .roundToInt(),
                max = FlightPlanConstants.MAX_ALTITUDE.getValue(distanceUnit.value)
                    .roundToInt(),
                unit = stringResource(getUnitSuffix(distanceUnit.value)),
                onDone = { areaFlightPlanDetailsViewListener.onFieldDone(MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE) },
                onStep = {
                    areaFlightPlanDetailsViewListener.onFieldStep(
                        MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE,
                        Measurement(distanceUnit.value, it)
                    )
                },
                onTextChange = {
                    areaFlightPlanDetailsViewListener.onFieldChange(
                        MultiInputFieldType.SAFE_TAKEOFF_ALTITUDE,
                        ScreenMeasurement(distanceUnit.value, it)
                    )
                }
            )
        }

        // Speed, course angle and mission completion action.
        GeneralFlightSection(
            listener = areaFlightPlanDetailsViewListener,
            info = areaScreenInfo,
            plan = areaFlightPlan,
            setting = measurementUnitSetting
        )

        // The only navigation out of this panel apart from the payload row.
        AdvancedSettingsRow(onClick = { areaFlightPlanDetailsViewListener.onViewAdvancedSettings() })
    }
}

/**
 * A full-width row with a label on the left and a chevron on the right. The clickable modifier
 * comes after padding, so the 8dp inset around the content does not respond to taps.
 */
@Composable
private fun AdvancedSettingsRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.gray_24),
                defaultRoundedCorner
            )
            .padding(8.dp)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.advanced_settings),
            color = colorResource(CommonR.color.white)
        )
        // contentDescription comes from a string resource so that screen readers announce the
        // chevron.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            tint = colorResource(CommonR.color.white),
            contentDescription = stringResource(id = R.string.advanced_settings_icon)
        )
    }
}

/**
 * Shows the altitude mode dropdown, a route altitude label whose text depends on the mode, the
 * route altitude stepper and, under some conditions, the elevation optimization switch. Every edit
 * goes to the listener, and the values shown come from the plan and info passed in.
 */
@Composable
private fun AltitudeSectionView(
    listener: IAreaFlightPlanDetailsViewListener,
    info: AreaFlightPlanScreenInfo,
    plan: AreaFlightPlan,
    setting: MeasurementUnitSetting,
) {
    val unitSystem = setting.system
    // Needed because onItemSelected runs outside composition, where stringResource cannot be
    // called. The labels are resolved with context.getString instead.
    val context = LocalContext.current

    // The key is unitSystem while the body reads setting.system. Both hold the same value here, so
    // the unit is recomputed only when the system changes.
    val distanceUnit = remember(unitSystem) {
        mutableStateOf(getShortDistanceUnit(setting.system))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.gray_24),
                defaultRoundedCorner
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // The dropdown works with localized label strings rather than options. The items come from
        // dropdownList, the selected item is the label of the plan's current mode, and a picked
        // string is mapped back to an option by comparing it with each option's label.
        FlightPlanLabeledDropdownView(
            items = WaypointMissionAltitudeModeOption.dropdownList.map {
                stringResource(it.labelId)
            },
            label = stringResource(R.string.altitude_mode),
            selectedItem = stringResource(plan.altitudeInfo.altitudeMode.labelId),
            onItemSelected = {
                when (it) {
                    // Branches are checked in order, so if two options had the same translated
                    // label, the earlier one would win. A string that matches none of the three
                    // labels falls to else and nothing is reported.
                    context.getString(WaypointMissionAltitudeModeOption.AGL.labelId) -> {
                        listener.onAltitudeModeChange(
                            WaypointMissionAltitudeModeOption.AGL
                        )
                    }

                    context.getString(WaypointMissionAltitudeModeOption.ALT.labelId) -> {
                        listener.onAltitudeModeChange(
                            WaypointMissionAltitudeModeOption.ALT
                        )
                    }

                    context.getString(WaypointMissionAltitudeModeOption.ASL.labelId) -> {
                        listener.onAltitudeModeChange(
                            WaypointMissionAltitudeModeOption.ASL
                        )
                    }

                    else -> null // no other options
                }
            }
        )

        // In ASL mode the label shows the plan's ellipsoid height converted to the display unit.
        // In the other modes it shows the allowed range, with MIN_AREA_RELATIVE_ALTITUDE and
        // MAX_ALTITUDE each rounded to Int and followed by the unit suffix.
        val heightLabel = if (plan.altitudeInfo.altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            stringResource(
                R.string.ellipsoidal_height_f,
                plan.altitudeInfo.getEllipsoidHeight().getValue(distanceUnit.value)
            )
        } else {
            stringResource(
                R.string.distance_range_variable_d,
                FlightPlanConstants.MIN_AREA_RELATIVE_ALTITUDE.getValue(distanceUnit.value)
                    .roundToInt(),
                FlightPlanConstants.MAX_ALTITUDE.getValue(distanceUnit.value).roundToInt(),
                stringResource(getUnitSuffix(distanceUnit.value))
            )
        }

        FieldLabelRow(
            stringResource(R.string.route_altitude),
            heightLabel
        )

        // Recomputed when the unit, info.routeAltitude or the plan's route altitude changes. The
        // plan's route altitude, converted to the display unit, goes in as the second argument.
        val routeAltitude = remember(distanceUnit.value, info.routeAltitude, plan.altitudeInfo.routeAltitude) {
            mutableStateOf(
                info.routeAltitude.getValue(
                    distanceUnit.value,
                    plan.altitudeInfo.routeAltitude.getValue(distanceUnit.value)
                )
            )
        }

        // A six-step stepper with 100 as its largest increment, for altitude values that can span
        // large ranges. Typed text is tagged as ScreenMeasurement and step deltas as Measurement,
        // both in the display unit, so the listener receives the unit along with the number.
        NumericChangeSixStepRow(
            currentValue = routeAltitude.value,
            largestIncrement = 100,
            onChange = {
                listener.onFieldChange(
                    MultiInputFieldType.ALTITUDE,
                    ScreenMeasurement(distanceUnit.value, it)
                )
            },
            onDone = { listener.onFieldDone(MultiInputFieldType.ALTITUDE) },
            onStep = {
                listener.onFieldStep(
                    MultiInputFieldType.ALTITUDE,
                    Measurement(distanceUnit.value, it)
                )
            }
        )

        // Shown only for ortho collection without a custom camera angle. Switching to oblique or
        // setting a custom angle hides the switch, but its stored value is left unchanged.
        AnimatedVisibility(visible = plan.isOrthoCollection && !plan.hasCustomCameraAngle) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                FlightPlanMenuDivider()
                // The toggle state is read from the plan, and clicking passes the requested new
                // state to onFieldToggle, so the switch changes only after the plan updates.
                InfoSwitchRow(
                    infoText = stringResource(R.string.elevation_optimization_info),
                    toggleState = plan.hasElevationOptimization,
                    mainText = stringResource(R.string.elevation_optimization),
                    onClick = { listener.onFieldToggle(ToggleFieldType.ELEVATION_OPTIMIZATION, it) }
                )
            }
        }
    }
}


/**
 * A two-segment selector for the collection type. The selected half is drawn white with black text
 * and the other half the reverse. Tapping a segment always reports its value, true for ortho and
 * false for oblique, even if that type is already selected.
 */
@Composable
private fun CollectionTypeToggle(
    plan: AreaFlightPlan,
    listener: IAreaFlightPlanDetailsViewListener
) {
    // With isOrtho true, the ortho half gets a white background and black text, and the oblique
    // half a black background and white text. With isOrtho false the colors swap, so exactly one
    // half is highlighted at a time.
    val isOrtho = plan.isOrthoCollection
    val orthoBg = if (isOrtho) CommonR.color.white else CommonR.color.black
    val orthoText = if (isOrtho) CommonR.color.black else CommonR.color.white
    val obliqueBg = if (isOrtho) CommonR.color.black else CommonR.color.white
    val obliqueText = if (isOrtho) CommonR.color.white else CommonR.color.black

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, colorResource(CommonR.color.white), defaultRoundedCorner),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) on both segments splits the row evenly. Only the outer corners are rounded,
        // to match the border shape. clickable comes after the vertical padding, so only the text
        // band, not the 8dp above and below it, responds to taps.
        Text(
            text = stringResource(R.string.ortho_collection),
            modifier = Modifier
                .weight(1f)
                .background(colorResource(orthoBg), RoundedCornerShape(topStart = 5.dp, bottomStart = 5.dp))
                .padding(vertical = 8.dp)
                .clickable {
                    listener.onCollectionTypeToggle(true)
                },
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = colorResource(orthoText)
        )
        // The white divider separates the two segments inside the bordered row.
        VerticalDivider(color = colorResource(id = CommonR.color.white))
        // Mirrors the ortho segment, with the rounded corners on the end side.
        Text(
            text = stringResource(R.string.oblique_collection),
            modifier = Modifier
                .weight(1f)
                .background(colorResource(obliqueBg), RoundedCornerShape(topEnd = 5.dp, bottomEnd = 5.dp))
                .padding(vertical = 8.dp)
                .clickable {
                    listener.onCollectionTypeToggle(false)
                },
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            color = colorResource(obliqueText)
        )
    }
}

/**
 * Shows the speed slider, the course angle slider and the mission completion action selector. The
 * speed values are converted into the user's speed unit before they are displayed or bounded.
 */
@Composable
private fun GeneralFlightSection(
    listener: IAreaFlightPlanDetailsViewListener,
    info: AreaFlightPlanScreenInfo,
    plan: AreaFlightPlan,
    setting: MeasurementUnitSetting
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(R.color.gray_24),
                defaultRoundedCorner
            )
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        // Recomputed only when the unit system changes, like the distance unit in the other
        // sections.
        val speedUnit = remember(setting.system) {
            mutableStateOf(getSpeedUnit(setting.system))
        }

        // The range comes from the plan on each recomposition. Its start and end are converted
        // separately into the speed unit, once for the bounds label and again for the slider
        // bounds, so the two always agree.
        val speedRange = plan.getOrthoSpeedRange()
        val speedLabel = stringResource(
            R.string.speed_range_variable_f,
            speedRange.start.getValue(speedUnit.value),
            speedRange.endInclusive.getValue(speedUnit.value),
            stringResource(getUnitSuffix(speedUnit.value))
        )
        // The plan speed converted to the display unit. It is recomputed when the unit or the plan
        // speed changes, and it serves as both the slider position and the second argument for the
        // text taken from info.speed.
        val remSpeed = remember(speedUnit.value, plan.speed) {
            mutableDoubleStateOf(plan.speed.getValue(speedUnit.value))
        }
        LabeledSliderButtonRow(
            amount = remSpeed.doubleValue,
            amountText = info.speed.getValue(speedUnit.value, remSpeed.doubleValue),
            amountBoundsText = speedLabel,
            amountLabel = stringResource(R.string.speed),
            amountBounds = speedRange.start.getValue(speedUnit.value)..speedRange.endInclusive.getValue(speedUnit.value),
            onDone = { listener.onFieldDone(MultiInputFieldType.SPEED) },
            onKeyChange = {
                listener.onFieldChange(
                    MultiInputFieldType.SPEED,
                    Measurement(speedUnit.value, it)
                )
            },
            onSliderChange = {
                listener.onFieldChange(
                    MultiInputFieldType.SPEED,
                    ScreenMeasurement(speedUnit.value, it)
                )
            },
        )

        FlightPlanMenuDivider()

        // Course angle uses whole degrees from 0 to 359. The bounds label is built from the same
        // two literals as amountBounds, and keyboard and slider edits go to the same COURSE_ANGLE
        // change call.
        LabeledSliderButtonRow(
            amount = plan.courseAngle,
            amountText = info.courseAngle,
            amountBoundsText = stringResource(R.string.degree_range_d, 0, 359),
            amountLabel = stringResource(R.string.course_angle),
            amountBounds = 0..359,
            onDone = { listener.onFieldDone(MultiInputFieldType.COURSE_ANGLE) },
            onKeyChange = { listener.onFieldChange(MultiInputFieldType.COURSE_ANGLE, it) },
            onSliderChange = { listener.onFieldChange(MultiInputFieldType.COURSE_ANGLE, it) },
        )

        FlightPlanMenuDivider()

        // The widget shows the plan's current completion action, and a new selection is passed
        // straight to onCompletionActionChange.
        MissionCompletionActionTypeWidget(
            selectedItem = plan.completionActionType,
            onItemSelected = {
                listener.onCompletionActionChange(it)
            }
        )
    }
}

@Preview
@Composable
private fun ContentPreview() {
    EvtalixTheme {
    }
}
