/*
 * Draws the pilot-screen HUD for a waypoint flight plan, before and during its upload and
 * execution, from the state held in PilotViewModel. WaypointMissionHudView collects the view
 * model's flows and hands plain values and callbacks to ContentView, which keeps only its own
 * local state: whether the details dropdown is open. ContentView picks one compact row from the
 * upload state, PreUploadedRow or ExecutingRow. Under that row, a dropdown shows the planned
 * figures in FlightPlanDetailsView or live progress in RouteExecutionDetailsView. User actions go
 * back to the view model, either by writing its mutable state fields directly or through its
 * methods for upload, pause or resume, stop and start.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanExtraData
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.aircontrol2.util.ext.convertSecondsToHoursMinutesSeconds
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getAreaUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.aircontrol2.util.v1_utils.DateUtils
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.pilot.PilotViewModel
import ai.evtalix.msdk.features.pilot.SecondaryPilotDrawer
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PauseCircleFilled
import androidx.compose.material.icons.filled.PlayCircleFilled
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.math.roundToInt

/**
 * Hud shown during execution/pre-execution of a custom-built flight plan,
 * with additional controls at the top for selecting a flight plan or editing an existing one.
 */
@Composable
fun WaypointMissionHudView(
    viewModel: PilotViewModel,
    onEdit: () -> Unit,
) {
    // Each collectAsState subscribes to a view model flow for as long as this composable is
    // composed, and any new value recomposes the HUD with that value.
    val availableWaylineIds by viewModel.availableWaylineIds.collectAsState()
    val capturedPhotoCount by viewModel.capturedPhotoCount.collectAsState()
    val flightPlanExecutionProgress by viewModel.flightPlanExecutionProgress.collectAsState()
    val hasStartedFlightPlan by viewModel.hasStartedFlightPlan.collectAsState()
    val secondaryNavDrawerItem by viewModel.secondaryNavDrawerItem.collectAsState()
    val hasUploadedFlightPlan by viewModel.hasUploadedFlightPlan.collectAsState()
    val selectedFlightPlan by viewModel.selectedFlightPlan.collectAsState()
    val showSegmentPickerDialog by viewModel.showSegmentPickerDialog.collectAsState()
    val flightPlanExecutionState by viewModel.flightPlanExecutionState.collectAsState()
    val flightPlanTimeElapsed by viewModel.flightPlanTimeElapsed.collectAsState()
    val flightPlanUploadProgress by viewModel.flightPlanUploadProgress.collectAsState()
    val measurementUnitSetting by viewModel.measurementUnitSetting.collectAsState()
    // The flight plan is "selected" only while the secondary drawer shows the flight-plan list;
    // this flag tints the route icon and decides how the select and upload callbacks treat the
    // drawer.
    val isFlightPlanSelected = secondaryNavDrawerItem == SecondaryPilotDrawer.FLIGHT_PLAN

    ContentView(
        capturedPhotoCount = capturedPhotoCount,
        flightPlanExecutionProgress = flightPlanExecutionProgress,
        selectedFlightPlan = selectedFlightPlan,
        measurementUnitSetting = measurementUnitSetting,
        hasStartedFlightPlan = hasStartedFlightPlan,
        isFlightPlanSelected = isFlightPlanSelected,
        hasUploadedFlightPlan = hasUploadedFlightPlan,
        flightPlanExecutionState = flightPlanExecutionState,
        flightPlanTimeElapsed = flightPlanTimeElapsed,
        flightPlanUploadProgress = flightPlanUploadProgress,
        onFlightPlanSelect = {
            if (isFlightPlanSelected) {
                // Tapping the route icon toggles the drawer: when it is already open, it closes.
                viewModel.secondaryNavDrawerItem.value = SecondaryPilotDrawer.NONE
            } else {
                // Otherwise the flight-plan list opens in the drawer, replacing any other drawer
                // item.
                viewModel.secondaryNavDrawerItem.value = SecondaryPilotDrawer.FLIGHT_PLAN
            }
        },
        onEdit = onEdit,
        onTogglePause = viewModel::togglePauseResumeFlightPlan,
        onStop = viewModel::stopFlightPlan,
        onUpload = {
            if (isFlightPlanSelected) {
                // Starting an upload closes the flight-plan drawer first, so the list is not left
                // open over the HUD. The upload request follows in either case.
                viewModel.secondaryNavDrawerItem.value = SecondaryPilotDrawer.NONE
            }
            viewModel.uploadFlightPlan()
        }
    )

    // The route selector is shown on top of the HUD. Dismissing it only clears the flag. Choosing
    // routes hands the chosen set to startFlightPlan.
    AnimatedVisibility(showSegmentPickerDialog) {
        // FlightPlanRouteSelector receives every collected wayline id; whichever subset it passes
        // to onExecute goes straight to viewModel.startFlightPlan.
        FlightPlanRouteSelector(
            availableWaylineList = availableWaylineIds,
            onDismiss = {
                viewModel.showSegmentPickerDialog.value = false
            },
            onExecute = viewModel::startFlightPlan
        )
    }
}

/**
 * A stateless layout apart from isVerticallyExpanded, so previews can drive it with fixed values.
 * Every change of state is reported through the five callbacks rather than applied here.
 */
@Composable
private fun ContentView(
    capturedPhotoCount: Int,
    flightPlanExecutionProgress: Int,
    selectedFlightPlan: FlightPlan?,
    measurementUnitSetting: MeasurementUnitSetting,
    hasStartedFlightPlan: Boolean,
    isFlightPlanSelected: Boolean,
    hasUploadedFlightPlan: Boolean,
    flightPlanExecutionState: FlightPlanExecutionState,
    flightPlanTimeElapsed: Int,
    flightPlanUploadProgress: Double,
    onFlightPlanSelect: () -> Unit,
    onEdit: () -> Unit,
    onTogglePause: () -> Unit,
    onStop: () -> Unit,
    onUpload: () -> Unit,
) {
    // The remember call has no keys, so the open or closed state survives recomposition but resets
    // to closed whenever ContentView leaves the composition. Both header rows toggle it, and the
    // dropdown reads it.
    var isVerticallyExpanded by remember { mutableStateOf(false) }
    // Both header rows receive this same lambda, so tapping either one flips the same dropdown.
    val onToggleExpanded = { isVerticallyExpanded = !isVerticallyExpanded }

    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The header row and the dropdown sit in one rounded popover panel, and the dropdown is
        // positioned relative to this Column.
        Column(
            modifier = Modifier
                .background(
                    colorResource(ai.evtalix.msdk.R.color.uxsdk_fpv_popover_content_background_color),
                    defaultRoundedCorner
                )
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The pre-upload row is shown only while nothing is uploaded and no upload is running;
            // once UPLOADING begins, the executing row takes over even though
            // hasUploadedFlightPlan may still be false.
            if (!hasUploadedFlightPlan && flightPlanExecutionState != FlightPlanExecutionState.UPLOADING) {
                PreUploadedRow(
                    selectedFlightPlan,
                    isFlightPlanSelected,
                    isVerticallyExpanded,
                    flightPlanExecutionState,
                    onFlightPlanSelect,
                    onToggleExpanded,
                    onUpload
                )
            } else {
                // During UPLOADING the row shows upload progress instead of execution progress.
                // For example, an upload progress of 42.6 rounds to 43 and is shown as a
                // percentage, and a tie such as 42.5 also rounds up to 43.
                ExecutingRow(
                    if (flightPlanExecutionState == FlightPlanExecutionState.UPLOADING)
                        flightPlanUploadProgress.roundToInt()
                    else flightPlanExecutionProgress,
                    isVerticallyExpanded,
                    flightPlanExecutionState,
                    onTogglePause,
                    onToggleExpanded
                )
            }

            // Tapping outside the menu sets the flag back to false, so the chevron in either row
            // returns to its collapsed angle.
            DropdownMenu(
                expanded = isVerticallyExpanded,
                onDismissRequest = { isVerticallyExpanded = false },
                modifier = Modifier
                    .width(250.dp)
                    .background(colorResource(ai.evtalix.msdk.R.color.uxsdk_fpv_popover_content_background_color)),
            ) {
                // This branch depends only on hasUploadedFlightPlan, so during an upload that has
                // not finished, the executing header can sit above the planned-figures view.
                if (hasUploadedFlightPlan) {
                    // Both action callbacks in the dropdown close it before forwarding the action,
                    // so the menu does not stay open over a stopped or edited plan.
                    RouteExecutionDetailsView(
                        capturedPhotoCount,
                        selectedFlightPlan,
                        hasStartedFlightPlan,
                        flightPlanExecutionProgress.toDouble(),
                        flightPlanTimeElapsed,
                        onStop = {
                            isVerticallyExpanded = false
                            onStop()
                        }
                    )
                } else {
                    FlightPlanDetailsView(
                        selectedFlightPlan,
                        measurementUnitSetting,
                        onEdit = {
                            isVerticallyExpanded = false
                            onEdit()
                        }
                    )
                }
            }
        }
    }

    // Collapse bar on finished state
    LaunchedEffect(flightPlanExecutionState) {
        // The effect restarts on every state change but only acts on FINISHED. A later change away
        // from FINISHED does not reopen the menu.
        if (flightPlanExecutionState == FlightPlanExecutionState.FINISHED) {
            isVerticallyExpanded = false
        }
    }
}

@Composable
private fun PreUploadedRow(
    selectedFlightPlan: FlightPlan?,
    isFlightPlanSelected: Boolean,
    isVerticallyExpanded: Boolean,
    flightPlanExecutionState: FlightPlanExecutionState,
    onFlightPlanSelect: () -> Unit,
    onToggleExpanded: () -> Unit,
    onUpload: () -> Unit
) {
    return Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The route icon is yellow while the flight-plan drawer is open and white otherwise, and
        // tapping it calls onFlightPlanSelect, which toggles that drawer.
        Icon(
            imageVector = Icons.Filled.Route,
            contentDescription = stringResource(id = R.string.flight_plan_icon),
            modifier = Modifier
                .size(30.dp)
                .clickable(onClick = onFlightPlanSelect),
            tint = if (isFlightPlanSelected) colorResource(R.color.yellow)
            else colorResource(ai.evtalix.common.R.color.white),
        )

        // With no selected plan, only the route icon is drawn, so there is nothing to upload or
        // expand.
        selectedFlightPlan?.let { flightPlan ->
            Row(
                modifier = Modifier.width(160.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Enum entries are single instances, so this identity check acts like equality.
                // ContentView only shows this row when the state is not UPLOADING, so there the
                // upload button always appears.
                if (flightPlanExecutionState !== FlightPlanExecutionState.UPLOADING) {
                    Icon(
                        imageVector = Icons.Filled.PlayCircleFilled,
                        contentDescription = stringResource(id = R.string.upload_flight_plan_icon),
                        modifier = Modifier
                            .size(30.dp)
                            .clickable(onClick = onUpload),
                        tint = colorResource(id = R.color.blue),
                    )
                }

                // The whole name-and-chevron area is one tap target for the dropdown. fillMaxWidth
                // takes what is left of the fixed 160 dp width after the upload icon.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onToggleExpanded),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A long mission name is cut to one line with an ellipsis, so it cannot push
                    // the chevron out of the row.
                    Text(
                        text = flightPlan.missionName,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        color = colorResource(ai.evtalix.common.R.color.white)
                    )
                    // The chevron is turned by -90 degrees when the menu is open and by 90 when it
                    // is closed, so it flips direction with the menu.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right),
                        contentDescription = stringResource(id = R.string.expand_icon),
                        modifier = Modifier.rotate(if (isVerticallyExpanded) -90f else 90f),
                        tint = colorResource(id = ai.evtalix.common.R.color.white),
                    )
                }
            }
        }
    }
}

@Composable
private fun ExecutingRow(
    flightPlanExecutionProgress: Int,
    isVerticallyExpanded: Boolean,
    flightPlanExecutionState: FlightPlanExecutionState,
    onTogglePause: () -> Unit,
    onToggleExpanded: () -> Unit
) {
    Row(
        modifier = Modifier.width(170.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only EXECUTING shows the green pause icon. Every other state, including UPLOADING, READY
        // and FINISHED, shows the blue play icon. Both icons call the same onTogglePause.
        Icon(
            imageVector =
            if (flightPlanExecutionState == FlightPlanExecutionState.EXECUTING) Icons.Filled.PauseCircleFilled
            else Icons.Filled.PlayCircleFilled,
            contentDescription = stringResource(id = R.string.pause_resume_flight_plan_icon),
            modifier = Modifier.clickable(onClick = onTogglePause),
            tint = if (flightPlanExecutionState == FlightPlanExecutionState.EXECUTING) Color.Green
            else Color.Blue,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onToggleExpanded),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A weight of 1 makes the label column take all width not used by the chevron, which
            // keeps the chevron at the right edge of the 170 dp row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // The state label comes from the string resource that each execution state carries
                // in labelId.
                Text(text = stringResource(id = flightPlanExecutionState.labelId), color = Color.LightGray)
                // The number here is whatever ContentView chose: upload progress while uploading,
                // otherwise execution progress.
                Text(
                    text = stringResource(
                        id = R.string.d_percent,
                        flightPlanExecutionProgress
                    ), color = Color.White
                )
            }
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = stringResource(id = R.string.expand_icon),
                modifier = Modifier.rotate(if (isVerticallyExpanded) -90f else 90f),
                tint = colorResource(id = ai.evtalix.common.R.color.white),
            )
        }
    }
}

/**
 * Shows live progress for an uploaded plan: name, a progress ring, elapsed time, photo count, and
 * one red action that stops or unloads. A null plan shows an empty name and a planned photo count
 * of zero.
 */
@Composable
internal fun RouteExecutionDetailsView(
    capturedPhotoCount: Int,
    flightPlan: FlightPlan?,
    hasStartedFlightPlan: Boolean,
    flightPlanExecutionProgress: Double,
    flightPlanTimeElapsed: Int,
    onStop: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.Route,
                contentDescription = stringResource(R.string.flight_plan_icon),
                modifier = Modifier.size(30.dp),
                tint = Color.White
            )
            Text(
                text = flightPlan?.missionName ?: "",
                color = colorResource(ai.evtalix.common.R.color.white),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(30.dp),
                contentAlignment = Alignment.Center
            ) {
                // Progress is expected on a 0–100 scale and divided by 100 for the indicator, so
                // 12.0 fills 0.12 of the ring. Passing a lambda means the value is read when the
                // ring is drawn.
                CircularProgressIndicator(
                    progress = { flightPlanExecutionProgress.toFloat() / 100 },
                    modifier = Modifier.fillMaxSize(),
                    color = Color.Green,
                    trackColor = Color.LightGray,
                    strokeWidth = 2.dp
                )
                // The number inside the ring is the same progress rounded to a whole number, so
                // 12.4 shows as 12.
                Text(
                    text = flightPlanExecutionProgress.roundToInt().toString(),
                    color = Color.White
                )
            }
            Text(
                text = stringResource(R.string.progress),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        // A start padding of 46 dp lines these rows up with the text above them: 8 dp row padding,
        // plus the 30 dp icon, plus 8 dp spacing.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(start = 46.dp)
        ) {
            // The elapsed value is passed as-is to DateUtils.formatDurationMS, and the resulting
            // text is inserted into the time-elapsed string.
            Text(
                text = stringResource(
                    R.string.time_elapsed_s,
                    DateUtils.formatDurationMS(flightPlanTimeElapsed)
                ),
                color = Color.LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // Shows photos taken so far against the plan's photoCount; with no plan, the planned
            // count is 0.
            Text(
                text = stringResource(
                    R.string.photos_progress_d,
                    capturedPhotoCount,
                    flightPlan?.photoCount ?: 0
                ),
                color = Color.LightGray,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        FlightPlanMenuDivider()
        // Before the flight starts, the label offers to unload the plan, and once it has started,
        // to stop the route. Both labels trigger the same onStop.
        Text(
            text = stringResource(
                id =
                if (hasStartedFlightPlan) R.string.stop_flight_route
                else R.string.unload_flight_plan
            ),
            modifier = Modifier
                .clickable(onClick = onStop)
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.Red,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows a plan's planned figures in the user's unit system, plus an edit action. Mapping plans add
 * area and ground sampling distance and show a single altitude; other plans show a minimum and
 * maximum altitude.
 */
@Composable
internal fun FlightPlanDetailsView(
    flightPlan: FlightPlan?,
    measurementUnitSetting: MeasurementUnitSetting,
    onEdit: () -> Unit,
) {
    // Keyed on the unit system, so switching between metric and imperial recomputes the area unit
    // and the distance unit below.
    var areaUnit by remember(measurementUnitSetting.system) {
        mutableStateOf(getAreaUnit(measurementUnitSetting.system))
    }
    var distanceUnit by remember(measurementUnitSetting.system) {
        mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system))
    }
    // The Android context resolves the area suffix and is passed to getDurationString below.
    val context = LocalContext.current

    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Filled.Route,
                    contentDescription = stringResource(R.string.flight_plan_icon),
                    tint = Color.White
                )
                Text(text = flightPlan?.missionName ?: "", color = Color.White)
            }
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = stringResource(R.string.edit_flight_plan_icon),
                modifier = Modifier.clickable(onClick = onEdit),
                tint = Color.White
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        // A true result here requires flightPlan to be non-null, so Kotlin smart-casts it and the
        // branch can read extraData without safe calls.
        if (flightPlan?.type == FlightPlanType.MAPPING) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = stringResource(R.string.area), color = Color.White)
                // The unit suffix is built into the format pattern after one decimal place.
                // String.format uses the default locale, so the decimal separator follows the
                // device: 100.0 may appear as "100.0" or "100,0".
                val areaText = String.format(
                    "%.1f${context.getString(getUnitSuffix(areaUnit))}",
                    flightPlan.extraData.mappingArea.getValue(areaUnit).toFloat()
                )

                Text(
                    buildAnnotatedString {
                        append(areaText)
                        // A smaller, raised "2" is appended after the suffix to mark squared
                        // units.
                        withStyle(SpanStyle(fontSize = 8.sp, baselineShift = BaselineShift.Superscript)) {
                            append("2")
                        }
                    },
                    color = Color.White
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(text = stringResource(R.string.gsd), color = Color.White)
                // The ortho GSD value goes straight into the per-pixel string resource, with no
                // unit conversion.
                Text(
                    text = stringResource(R.string.f_cm_pixel, flightPlan.extraData.orthoGsd),
                    color = Color.White
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(R.string.distance), color = Color.White)
            // Distance is converted to the short-distance unit and rounded, so 12.6 shows as 13. A
            // missing plan or distance shows 0 with the unit suffix still attached.
            Text(
                text = stringResource(
                    R.string.distance_d_variable,
                    flightPlan?.distance?.getValue(distanceUnit)?.roundToInt() ?: 0,
                    stringResource(getUnitSuffix(distanceUnit))
                ),
                color = Color.White
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(R.string.est_time), color = Color.White)
            // Duration is read in seconds and cut to a whole Long, so 3601.9 becomes 3601, then
            // formatted through the context. Any missing link gives an empty string.
            Text(
                text = flightPlan
                    ?.flightDuration
                    ?.getValue(MeasurementUnit.Time.Seconds)
                    ?.toLong()
                    ?.convertSecondsToHoursMinutesSeconds()
                    ?.getDurationString(context) ?: "",
                color = Color.White
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Altitude uses the same short-distance unit as distance and is recomputed when the
            // unit system changes.
            var altitudeUnit by remember(measurementUnitSetting.system) {
                mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system))
            }
            val description: String
            val information: String
            // Mapping plans show only the maximum altitude, rounded to an integer. Every other
            // plan type shows minimum and maximum as floats, with 0 for each missing value.
            if (flightPlan?.type == FlightPlanType.MAPPING) {
                description = stringResource(R.string.alt)
                information = stringResource(
                    R.string.distance_d_variable,
                    flightPlan.extraData.maxAltitude.getValue(altitudeUnit).roundToInt(),
                    stringResource(getUnitSuffix(altitudeUnit))
                )
            } else {
                description = stringResource(R.string.min_max_alt)
                information = stringResource(
                    R.string.min_max_alt_f_variable,
                    flightPlan?.extraData?.minAltitude?.getValue(altitudeUnit)?.toFloat() ?: 0f,
                    flightPlan?.extraData?.maxAltitude?.getValue(altitudeUnit)?.toFloat() ?: 0f,
                    stringResource(getUnitSuffix(altitudeUnit))
                )
            }
            Text(text = description, color = Color.White)
            Text(text = information, color = Color.White)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = stringResource(R.string.photos), color = Color.White)
            // Without a plan, the photo count shows "0" instead of being left blank.
            Text(text = flightPlan?.photoCount?.toString() ?: "0", color = Color.White)
        }
    }
}

@Composable
@Preview
private fun ContentPreview() {
    // Sample mapping plan built from positional arguments. Its measurements mix meters, feet and
    // square meters, so the preview exercises unit conversion into the imperial setting below.
    val flightPlan = FlightPlan(
        null,
        Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 10.0),
        WaypointMissionCameraModelOption.MAVIC_3E,
        FlightPlanExtraData(
            Measurement(MeasurementUnit.Area.SquareMeters, 100.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 100.0),
            Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 50.0),
            0.5,
            0.41,
            42.0,
            -82.0
        ),
        Measurement(MeasurementUnit.Time.Seconds, 3601.0),
        "",
        0L,
        "Ortho Plan",
        7,
        "",
        FlightPlanType.MAPPING,
        null,
        20
    )
    // The imperial default setting makes the preview convert the sample's metric values.
    val measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL)

    // The arguments after the named ones bind by position: READY state, 61 elapsed, 12.0 upload
    // progress, then five no-op callbacks. With hasUploadedFlightPlan true and READY, the preview
    // shows the executing row at 12%, and the menu starts collapsed.
    ContentView(
        capturedPhotoCount = 1,
        flightPlanExecutionProgress = 12,
        selectedFlightPlan = flightPlan,
        measurementUnitSetting = measurementUnitSetting,
        hasStartedFlightPlan = false,
        isFlightPlanSelected = false,
        hasUploadedFlightPlan = true,
        FlightPlanExecutionState.READY,
        61,
        12.0,
        {},
        {},
        {},
        {},
        {}
    )
}
