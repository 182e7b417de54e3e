/*
 * Shows the library of saved flight plans as a Compose screen. FlightPlanLibraryView reads the
 * view model's state flows and hands plain values to ContentView, which draws the top bar, a
 * header row and a lazy list of plan rows. Edit mode swaps the back arrow for a close button and
 * hides the add menu. FlightPlanMenu keeps its own open flag and closes it before running any of
 * its three creation callbacks. The preview renders ContentView with fixed empty data and no view
 * model.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.EvtalixScaffoldWithTopBar
import ai.evtalix.aircontrol2.ui.compose.AppBarButton
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.getShortDistanceUnit
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryViewModel
import ai.evtalix.msdk.models.flight_plan.FlightPlan

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FlightPlanLibraryView(
    viewModel: FlightPlanLibraryViewModel,
    onNavigateBack: () -> Unit = {},
    onCancelEdit: () -> Unit,
    onCreateArea: () -> Unit,
    onCreateWaypoint: () -> Unit,
    onImportKml: () -> Unit,
) {
    // collectAsState turns each flow into Compose state, so any new value emitted by the view
    // model recomposes this function and passes fresh values down.
    val checkedRowMap by viewModel.checkedRowMap.collectAsState()
    val flightPlans by viewModel.flightPlans.collectAsState()
    val isDescending by viewModel.isDescendingSort.collectAsState()
    val isEditMode by viewModel.isEditMode.collectAsState()
    val measurementUnitSetting by viewModel.measurementUnitSetting.collectAsState()
    // Recomputed whenever the unit system changes
    val distance = remember(measurementUnitSetting.system) {
        // The wrapped unit is only read through distance.value and never reassigned here. It
        // changes only when the remember key does, for example switching to UnitSystem.IMPERIAL
        // yields getShortDistanceUnit(IMPERIAL).
        mutableStateOf(getShortDistanceUnit(measurementUnitSetting.system))
    }
    // The long-click lambda writes true straight into the view model's isEditMode. The sort lambda
    // writes the negation of the collected isDescending, so each click flips the order relative to
    // the last recomposed value.
    ContentView(
        checkedRowMap = checkedRowMap,
        flightPlans = flightPlans,
        isDescending = isDescending,
        isEditMode = isEditMode,
        distance = distance.value,
        onPlanSelected = { viewModel.onRowSelected(it) },
        onRowLongClick = { viewModel.isEditMode.value = true},
        onSortToggle = { viewModel.isDescendingSort.value = !isDescending },
        onNavigateBack = onNavigateBack,
        onCancelEdit = onCancelEdit,
        onCreateArea = onCreateArea,
        onCreateWaypoint = onCreateWaypoint,
        onImportKml = onImportKml,
    )
}

/**
 * Stateless: every value and callback arrives as a parameter, which lets the preview below render
 * it without a view model.
 */
@Composable
private fun ContentView(
    checkedRowMap: Map<String, Boolean>,
    flightPlans: List<FlightPlan>,
    isDescending: Boolean,
    isEditMode: Boolean,
    distance: MeasurementUnit.Distance,
    onPlanSelected: (FlightPlan) -> Unit,
    onRowLongClick: () -> Unit,
    onSortToggle: () -> Unit,
    onNavigateBack: () -> Unit,
    onCancelEdit: () -> Unit,
    onCreateArea: () -> Unit,
    onCreateWaypoint: () -> Unit,
    onImportKml: () -> Unit,
) {
    EvtalixScaffoldWithTopBar(
        title = stringResource(R.string.auto_flight_plans),
        navigationIcon = {
            if (isEditMode) {
                // The close button only calls the caller's onCancelEdit. Nothing in this file
                // clears isEditMode, so leaving edit mode depends on that callback.
                AppBarButton(
                    onClick = onCancelEdit,
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(R.string.cancel),
                )
            } else {
                AppBarButton(
                    onClick = onNavigateBack,
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.back_icon),
                )
            }
        },
        actions = {
            if (!isEditMode) {
                // The add menu is offered only outside edit mode, so new plans cannot be started
                // while rows are being selected.
                FlightPlanMenu(onCreateArea, onCreateWaypoint, onImportKml)
            }
        },
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, start = 20.dp, end = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each of the five header cells has weight 1f, so each takes an equal fifth of the row
            // width.
            Row(modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically) {
                Text(modifier = Modifier
                    .weight(1f),
                    text = stringResource(R.string.name),
                    fontSize = 18.sp)
                Text(modifier = Modifier
                    .weight(1f),
                    text = stringResource(R.string.aircraft),
                    fontSize = 18.sp)
                Text(modifier = Modifier
                    .weight(1f),
                    text = stringResource(R.string.type),
                    fontSize = 18.sp)
                Text(modifier = Modifier
                    .weight(1f),
                    text = stringResource(R.string.distance),
                    fontSize = 18.sp)
                // A down arrow marks descending order and an up arrow marks ascending order.
                val icon = if (isDescending) { Icons.Filled.KeyboardArrowDown }
                    else { Icons.Filled.KeyboardArrowUp }
                // The whole last header cell, both the icon and the label, is the click target for
                // toggling the sort.
                Row(modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onSortToggle),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Tinting with the current text style colour keeps the arrow the same colour
                    // as the header text beside it.
                    Icon(
                        imageVector = icon,
                        contentDescription = stringResource(R.string.sort_icon),
                        tint = LocalTextStyle.current.color,
                    )
                    Text(text = stringResource(R.string.last_modified), fontSize = 18.sp)
                }
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Items are created by index from flightPlans.size, so an empty list shows the
                // header with no rows. FlightPlanItemContent is called with the shared list and
                // flags, and its result is invoked with this item scope and the index.
                items(flightPlans.size) { index ->
                    FlightPlanItemContent(flightPlans, distance, onRowLongClick, onPlanSelected, isEditMode, checkedRowMap)(this, index)
                }
            }
        }
    }
}

@Composable
fun FlightPlanMenu(
    onCreateArea: () -> Unit,
    onCreateWaypoint: () -> Unit,
    onImportKml: () -> Unit,
) {
    // The open flag is local UI state. It starts closed and is lost if the menu leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    // Wrapping the button and the dropdown in one Box anchors the menu to the add button.
    Box(contentAlignment = Alignment.TopStart) {
        AppBarButton(
            onClick = { expanded = true },
            imageVector = Icons.Default.Add,
            contentDescription = stringResource(R.string.add_icon),
        )
        // onDismissRequest closes the menu when the user taps outside it or goes back, without
        // running any callback.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            // Each item sets expanded to false before calling its callback, so the menu is closed
            // whichever option is chosen.
            FlightPlanMenuItem(
                title = stringResource(R.string.mapping_route),
                description = stringResource(R.string.mapping_route_desc),
                onClick = {
                    expanded = false
                    onCreateArea()
                }
            )
            FlightPlanMenuItem(
                title = stringResource(R.string.waypoint_route),
                description = stringResource(R.string.waypoint_route_desc),
                onClick = {
                    expanded = false
                    onCreateWaypoint()
                }
            )
            FlightPlanMenuItem(
                title = stringResource(R.string.import_kml),
                description = stringResource(R.string.raptor_kml),
                onClick = {
                    expanded = false
                    onImportKml()
                }
            )
        }
    }
}

@Composable
fun FlightPlanMenuItem(
    title: String,
    description: String,
    onClick: () -> Unit = {},
) {
    // Both lines of text sit inside a single menu item, so a tap anywhere on the title or the
    // description runs onClick.
    DropdownMenuItem(
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleSmall,
                    fontSize = 16.sp,
                )
                // The description uses the inherited text colour at 70% alpha, so it appears
                // dimmer than the title above it.
                Text(
                    text = description,
                    color = LocalTextStyle.current.color.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                )
            }
        },
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

/**
 * The preview uses an empty plan list, ascending order, no edit mode and imperial units, so it
 * shows the top bar with the add menu and the header row only.
 */
@Composable
@Preview
private fun ContentPreview() {
    EvtalixTheme {
        ContentView(
            checkedRowMap = emptyMap(),
            flightPlans = emptyList(),
            isDescending = false,
            isEditMode = false,
            distance = getShortDistanceUnit(UnitSystem.IMPERIAL),
            onPlanSelected = { },
            onRowLongClick = { },
            onSortToggle = { },
            onNavigateBack = { },
            onCancelEdit = { },
            onCreateArea = { },
            onCreateWaypoint = { },
            onImportKml = { },
        )
    }
}
