/*
 * Builds the flight plan library drawer in Jetpack Compose, listing saved flight plans beside the
 * drone's current position. FlightPlanLibraryDrawerView collects the PilotViewModel flows and
 * hands plain values and callbacks to ContentView. ContentView draws a header, a filter row and a
 * lazy list: a create card when the mission detail carries a flight plan, then one card per saved
 * plan. Both card kinds share the BaseFlightPlanCard layout, which works out distance to the start
 * point, altitude, route length, duration and, for mapping plans, the mapped area. Choosing Import
 * from the create dropdown starts two document pickers in a row, file first and then save folder,
 * and each result is sent on as a CreateFlightPlanAction.
 */
package ai.evtalix.msdk.features.pilot.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.theme.defaultRoundedCorner
import ai.evtalix.aircontrol2.util.ext.convertSecondsToHoursMinutesSeconds
import ai.evtalix.aircontrol2.util.ext.crop
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.getAreaUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.aircontrol2.util.unit_conversions.getUnitSuffix
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMenuDivider
import ai.evtalix.msdk.features.pilot.PilotViewModel
import ai.evtalix.msdk.features.pilot.SecondaryPilotDrawer
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanAction
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanMenuItem
import ai.evtalix.msdk.features.pilot.model.FlightPlanUI
import ai.evtalix.msdk.features.pilot.model.PilotMissionDetail
import ai.evtalix.msdk.features.pilot.model.toFlightPlanUI
import ai.evtalix.msdk.models.flight_plan.FlightPlan
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Height
import androidx.compose.material.icons.filled.LinearScale
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Loop
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.documentfile.provider.DocumentFile

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement

import kotlin.math.roundToInt

/**
 * Each flow is collected with collectAsState, so the drawer recomposes whenever any one of them
 * emits. When there is no drone location, 0.0 is passed for both coordinates, and
 * BaseFlightPlanCard reads that pair as "no location" and shows "--". The close callback hides the
 * drawer by setting secondaryNavDrawerItem to NONE. The other three callbacks pass straight
 * through to the view model.
 */
@Composable
fun FlightPlanLibraryDrawerView(viewModel: PilotViewModel) {
    val connectedFPVCameraModel by viewModel.connectedCameraOption.collectAsState()
    val userDroneLocation by viewModel.droneLocation.collectAsState()
    val flightPlans by viewModel.flightPlanList.collectAsState()
    val filterFlightPlans by viewModel.isFlightPlanListFiltered.collectAsState()
    val selectedFlightPlan by viewModel.selectedFlightPlan.collectAsState()
    val measurementSetting by viewModel.measurementUnitSetting.collectAsState()
    val pilot by viewModel.pilotMissionDetail.collectAsState()

    ContentView(
        connectedFPVCameraModel,
        measurementSetting,
        userDroneLocation?.latitude ?: 0.0,
        userDroneLocation?.longitude ?: 0.0,
        flightPlans,
        filterFlightPlans,
        selectedFlightPlan,
        pilot,
        { viewModel.secondaryNavDrawerItem.value = SecondaryPilotDrawer.NONE },
        { viewModel.setFlightPlan(it) },
        { viewModel.createMissionAreaFlightPlan(it) },
        { viewModel.toggleFlightPlanFilter() }
    )
}

/**
 * Takes no view model. All state comes in as parameters, and every user action leaves through the
 * four callbacks, so this screen can be composed with fixed values.
 */
@Composable
private fun ContentView(
    connectedFPVCameraModel: WaypointMissionCameraModelOption,
    measurementUnitSetting: MeasurementUnitSetting,
    userDroneLatitude: Double,
    userDroneLongitude: Double,
    flightPlans: List<FlightPlan>,
    isFlightPlanListFiltered: Boolean,
    selectedFlightPlan: FlightPlan?,
    pilotMissionDetail: PilotMissionDetail?,
    onClosePressed: () -> Unit,
    onFlightPlanSelected: (FlightPlan) -> Unit,
    onItemSelected: (CreateFlightPlanAction) -> Unit,
    onFilterPressed: () -> Unit
) {
    // This is the context of the current composition. The file picker callback below needs it to
    // read the chosen document's name and to show toasts.
    val context = LocalContext.current

    // This is the second step of an import. It receives the folder picked in the
    // ACTION_OPEN_DOCUMENT_TREE screen that launcher2 opens, and forwards it as OnSetSaveLocation.
    // A cancelled picker or a result with no URI sends nothing. The OnSetKmlUri action sent
    // earlier is then left with no save location after it.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                onItemSelected(CreateFlightPlanAction.OnSetSaveLocation(uri))
            }
        }
    }

    // This is the first step of an import. It receives the result of the ACTION_OPEN_DOCUMENT
    // picker started from the create card. That picker asks for any MIME type, so the file
    // extension is checked here instead.
    val launcher2 = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                // The check is on the file's name (the whole URI string when the provider gives
                // none) and is case-sensitive, so only names ending in exactly ".kmz" or ".kml"
                // are accepted. Anything else gets the invalid-format toast and no action is sent.
                val name = DocumentFile.fromSingleUri(context, uri)?.name ?: uri.toString()
                if (name.endsWith(".kmz") || name.endsWith(".kml")) {
                    // The file URI is sent before the folder picker opens. The view model
                    // therefore always gets the source file before any save location for it.
                    onItemSelected(CreateFlightPlanAction.OnSetKmlUri(uri))

                    // ask for the folder the imported flight plan is saved to
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    }

                    // This can call launcher from inside this callback because launcher is
                    // declared above launcher2.
                    launcher.launch(intent)

                    // The toast is shown at the same moment the folder picker is launched, so it
                    // appears over the picker to explain what is being asked for.
                    Toast.makeText(context, R.string.please_select_save_location, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, R.string.invalid_file_format, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Both units are remembered with the measurement system as the key. They are only worked out
    // again when that system changes, not on every recomposition.
    val unit by remember(measurementUnitSetting.system) { mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system)) }
    val area by remember(measurementUnitSetting.system) { mutableStateOf(getAreaUnit(measurementUnitSetting.system)) }

    // The drawer fills the full height and 45% of the available width.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.45f)
            .background(color = colorResource(ai.evtalix.msdk.R.color.uxsdk_fpv_popover_content_background_color)),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The title is centred in the box and the close button sits at its end. Both are aligned
        // within the same full-width box, so the title stays centred whatever the button's width.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Text(text = stringResource(R.string.library), modifier = Modifier.align(Alignment.Center), color = Color.White)
            IconButton(onClosePressed, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(Icons.Filled.Close, contentDescription = null)
            }
        }

        FlightPlanMenuDivider()

        // The whole row is clickable and toggles the filter. Only the label shows the current
        // filter state.
        Row(
            modifier = Modifier
                .clickable(onClick = onFilterPressed)
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.Loop,
                contentDescription = stringResource(R.string.flight_plan_list_filter_icon),
                tint = Color.White
            )

            // The when lists all four camera options with no else branch. When the filter is on,
            // only MAVIC_3E and MAVIC_3T get their own pair label. MAVIC_3M and UNKNOWN show the
            // same "all flight routes" text as the unfiltered state, so for those cameras the
            // label looks the same whether the filter is on or off.
            if (isFlightPlanListFiltered) {
                Text(
                    text = when (connectedFPVCameraModel) {
                        WaypointMissionCameraModelOption.MAVIC_3E -> stringResource(R.string.m3_plus_m3e)
                        WaypointMissionCameraModelOption.MAVIC_3T -> stringResource(R.string.m3_plus_m3t)

                        WaypointMissionCameraModelOption.MAVIC_3M,
                        WaypointMissionCameraModelOption.UNKNOWN -> stringResource(R.string.all_flight_routes)
                    },
                    color = Color.White
                )
            } else {
                Text(text = stringResource(R.string.all_flight_routes), color = Color.White)
            }
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The create card appears only when both the mission detail and its flight plan are
            // non-null. It is always drawn as not selected.
            pilotMissionDetail?.flightPlan?.let { flightPlan ->
                item {
                    CreateFlightPlanCard(
                        userDroneLatitude,
                        userDroneLongitude,
                        unit,
                        area,
                        flightPlan,
                        false
                    ) { menuItem ->
                        // importing a KML/KMZ file starts with picking the file
                        if (menuItem == CreateFlightPlanMenuItem.Import) {
                            // The picker accepts every MIME type. Files that are not KML or KMZ
                            // are turned away by the name check in launcher2's callback.
                            launcher2.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "*/*" })
                        } else {
                            onItemSelected(CreateFlightPlanAction.OnMenuItemSelected(menuItem))
                        }
                    }
                }
            }

            // Each saved plan is turned into a FlightPlanUI on every composition of its item. A
            // card is marked selected when its plan equals selectedFlightPlan under FlightPlan's
            // equals, so at most one card lights up if the plans are distinct.
            items(flightPlans) { flightPlan ->
                FlightPlanCard(
                    userDroneLatitude,
                    userDroneLongitude,
                    unit,
                    area,
                    flightPlan.toFlightPlanUI(),
                    selectedFlightPlan == flightPlan,
                    { onFlightPlanSelected(flightPlan) }
                )
            }
        }
    }
}

/**
 * This is the card layout shared by the create card and the saved plan cards. The caller's content
 * goes in the first row after the route icon. Below it come a row of statistics, a mapping row for
 * MAPPING plans only, and a drone and camera row.
 */
@Composable
private fun BaseFlightPlanCard(
    userDroneLatitude: Double,
    userDroneLongitude: Double,
    distanceUnit: MeasurementUnit.Distance,
    areaUnit: MeasurementUnit.Area,
    flightPlanUI: FlightPlanUI,
    selected: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    // The border is always 1dp and only its colour changes with selection, so selecting a card
    // does not change its size. clickable comes after padding, so only the area inside the 8dp
    // padding responds to taps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.DarkGray, defaultRoundedCorner)
            .border(1.dp, if (selected) Color.White else Color.Transparent, defaultRoundedCorner)
            .padding(8.dp)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Icon(
                Icons.Filled.Route,
                contentDescription = stringResource(id = R.string.flight_plan_icon),
                tint = Color.White
            )

            content()
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // distance from drone
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Icon(
                    Icons.Filled.LocationOn,
                    contentDescription = stringResource(id = R.string.distance_icon),
                    tint = Color.LightGray
                )
                // A drone position of exactly 0,0 counts as "no location", so a drone really at
                // that point also shows "--". Point.fromLngLat takes longitude first. The Turf
                // result is wrapped as kilometres, changed into the chosen distance unit, and then
                // rounded. For example, a converted value of 12.5 shows as 13.
                Text(
                    text = if (userDroneLatitude == 0.0 && userDroneLongitude == 0.0) {
                        "--"
                    } else {
                        stringResource(
                            R.string.distance_d_variable,
                            Measurement(
                                MeasurementUnit.Distance.LongDistance.Kilometers,
                                TurfMeasurement.distance(
                                    Point.fromLngLat(
                                        userDroneLongitude,
                                        userDroneLatitude
                                    ), Point.fromLngLat(flightPlanUI.startLongitude, flightPlanUI.startLatitude)
                                )
                            ).getValue(distanceUnit)
                                .roundToInt(),
                            stringResource(getUnitSuffix(distanceUnit))
                        )
                    },
                    color = Color.LightGray
                )
            }

            // altitude
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Icon(
                    Icons.Filled.Height,
                    contentDescription = stringResource(id = R.string.altitude_icon),
                    tint = Color.LightGray
                )
                // Altitude uses the same format string and unit suffix as the distance. A null
                // altitude shows "--".
                Text(
                    text = flightPlanUI.altitude?.let { stringResource(R.string.distance_d_variable, it.getValue(distanceUnit).roundToInt(), stringResource(getUnitSuffix(distanceUnit))) }
                        ?: "--",
                    color = Color.LightGray
                )
            }

            // total distance
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Icon(
                    Icons.Filled.LinearScale,
                    contentDescription = stringResource(id = R.string.distance_icon),
                    tint = Color.LightGray
                )
                // The total route length is formatted the same way as the altitude and shows "--"
                // when the plan has no distance.
                Text(
                    text = flightPlanUI.distance?.let { stringResource(R.string.distance_d_variable, it.getValue(distanceUnit).roundToInt(), stringResource(getUnitSuffix(distanceUnit))) }
                        ?: "--",
                    color = Color.LightGray
                )
            }

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Icon(
                    Icons.Filled.AccessTime,
                    contentDescription = stringResource(id = R.string.duration_icon),
                    tint = Color.LightGray
                )
                // The duration is read in seconds and cut down to a whole number before being
                // split into hours, minutes and seconds, so 90.9 seconds is treated as 90.
                Text(
                    text = flightPlanUI.flightDuration
                        .getValue(MeasurementUnit.Time.Seconds)
                        .toLong()
                        .convertSecondsToHoursMinutesSeconds()
                        .getDurationString(context),
                    color = Color.LightGray
                )
            }
        }

        // This row is only built for mapping plans. Other flight plan types go straight from the
        // statistics row to the drone row.
        if (flightPlanUI.flightPlanType == FlightPlanType.MAPPING) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The GSD text appears only when orthoGsd is non-null. Both it and the area group
                // have weight 1f, so they share the row equally. When there is no GSD, the area
                // group takes the whole width.
                flightPlanUI.orthoGsd?.let {
                    Text(
                        text = stringResource(
                            R.string.gsd_f_cm_pixel,
                            it
                        ), modifier = Modifier.weight(1f),
                        color = Color.LightGray
                    )
                }
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Icon(
                        Icons.Filled.CheckBoxOutlineBlank,
                        contentDescription = stringResource(id = R.string.mapping_area_icon),
                        tint = Color.LightGray
                    )
                    Text(
                        text = buildAnnotatedString {
                            val superscriptStyle = SpanStyle(
                                fontSize = 8.sp,
                                baselineShift = BaselineShift.Superscript
                            )
                            // The number is formatted to one decimal place with the default
                            // locale, so the decimal separator follows the device. The unit text
                            // is joined onto the format pattern. For square kilometres, an area of
                            // 2.345 becomes "2.3", then the kilometre suffix, then a small
                            // superscript "2".
                            append(
                                String.format(
                                    "%.1f" + context.getString(
                                        when (areaUnit) {
                                            MeasurementUnit.Area.SquareKilometers -> R.string.unit_distance_kilometers_suffix
                                            MeasurementUnit.Area.SquareMiles -> R.string.unit_distance_miles_suffix
                                            MeasurementUnit.Area.SquareMeters -> R.string.unit_distance_meters_suffix
                                            MeasurementUnit.Area.SquareFeet -> R.string.unit_distance_feet_suffix
                                            // Acres has no distance counterpart, so its own area
                                            // suffix is used. It is also the one unit that gets no
                                            // superscript below.
                                            MeasurementUnit.Area.Acres -> getUnitSuffix(areaUnit)
                                        }
                                    ),
                                    flightPlanUI.mappingArea.getValue(areaUnit).toFloat()
                                )
                            )
                            if (areaUnit != MeasurementUnit.Area.Acres) {
                                withStyle(style = superscriptStyle) {
                                    append("2")
                                }
                            }
                        },
                        color = Color.LightGray
                    )
                }

            }
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(ai.evtalix.msdk.R.drawable.uxsdk_ic_setting_drone),
                    contentDescription = stringResource(id = R.string.drone_icon),
                    tint = Color.LightGray
                )

                // The drone label comes from the camera value through fromCamera. The Mavic 3
                // series gets a localised short name, and every other drone type shows its enum
                // name as it stands.
                Text(
                    text = WaypointMissionDroneTypeOption.fromCamera(flightPlanUI.droneType).let {
                        if (it == WaypointMissionDroneTypeOption.MAVIC_3_SERIES) {
                            stringResource(R.string.m3)
                        } else {
                            it.toString()
                        }
                    },
                    color = Color.LightGray
                )
            }

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painterResource(ai.evtalix.msdk.R.drawable.uxsdk_ic_setting_camera_active),
                    contentDescription = stringResource(id = R.string.drone_camera_icon),
                    tint = Color.LightGray
                )

                // The camera label is the raw enum name of the camera value, with no localisation.
                Text(
                    text = flightPlanUI.droneType.toString(),
                    color = Color.LightGray
                )
            }
        }
    }
}

/**
 * Passes an empty click handler, so tapping the body of the create card does nothing. Only the
 * button opens the dropdown. The dropdown's open state is remembered with no key, so it lasts as
 * long as this card stays in the composition. Every CreateFlightPlanMenuItem entry is offered, in
 * declaration order, and each choice goes to onCreate.
 */
@Composable
fun CreateFlightPlanCard(
    userDroneLatitude: Double,
    userDroneLongitude: Double,
    distanceUnit: MeasurementUnit.Distance,
    areaUnit: MeasurementUnit.Area,
    flightPlan: FlightPlanUI,
    selected: Boolean,
    onCreate: (CreateFlightPlanMenuItem) -> Unit
) {
    val showCreateDropdown = remember { mutableStateOf(false) }

    BaseFlightPlanCard(
        userDroneLatitude,
        userDroneLongitude,
        distanceUnit,
        areaUnit,
        flightPlan,
        selected,
        {}
    ) {
        // button content container
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            Button(
                onClick = { showCreateDropdown.value = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(colorResource(id = R.color.blue)),
                shape = RectangleShape,
                content = {
                    Text(text = stringResource(R.string.create_flight_plan), color = Color.White)
                    Icon(
                        Icons.Filled.ArrowDropDown,
                        contentDescription = null
                    )
                }
            )

            FlightPlanCreatePopover(
                showCreateDropdown.value,
                CreateFlightPlanMenuItem.entries,
                onCreate,
                { showCreateDropdown.value = false }
            )
        }
    }
}

/**
 * This is a saved plan card. Its only extra content is the plan's name, and a tap anywhere inside
 * the padding selects the plan.
 */
@Composable
private fun FlightPlanCard(
    userDroneLatitude: Double,
    userDroneLongitude: Double,
    distanceUnit: MeasurementUnit.Distance,
    areaUnit: MeasurementUnit.Area,
    flightPlanUI: FlightPlanUI,
    selected: Boolean,
    onFlightPlanSelected: () -> Unit
) {
    BaseFlightPlanCard(
        userDroneLatitude,
        userDroneLongitude,
        distanceUnit,
        areaUnit,
        flightPlanUI,
        selected,
        onFlightPlanSelected
    ) {
        Text(text = flightPlanUI.flightPlanName, color = Color.White)
    }
}

/**
 * The menu is drawn while show is true. A tap outside calls onDismiss, which resets the caller's
 * open flag. Each entry's click sends the item first and then dismisses, so the menu closes after
 * the choice has been passed on.
 */
@Composable
private fun FlightPlanCreatePopover(show: Boolean, items: List<CreateFlightPlanMenuItem>, onItemSelected: (CreateFlightPlanMenuItem) -> Unit, onDismiss: () -> Unit) {
    DropdownMenu(
        expanded = show,
        onDismissRequest = onDismiss,
        modifier = Modifier
            .crop(vertical = 8.dp)
            .clip(RectangleShape)
    ) {
        items.forEachIndexed { index, item ->
            val first = index == 0
            val last = index == items.size - 1

            Column(Modifier.fillMaxSize().clickable { onItemSelected(item) ; onDismiss() }, Arrangement.Top, Alignment.Start) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            top = if (first) 16.dp else 8.dp,
                            bottom = if (last) 16.dp else 8.dp,
                            start = 16.dp,
                            end = 16.dp
                        ),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(text = stringResource(item.title), fontSize = 16.sp)

                    // The description line is optional. It is drawn smaller and in gray under the
                    // title only when the item has one.
                    if (item.description != null) {
                        Text(
                            text = stringResource(item.description!!),
                            color = colorResource(android.R.color.darker_gray),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}
