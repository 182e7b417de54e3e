/*
 * Builds the Compose screen for creating or editing a waypoint flight plan. Values from the view
 * model's flows are collected and passed down as plain values to a stateless content layout, and
 * user actions go back up through listener interfaces that the view model implements. The content
 * layout uses a ConstraintLayout to place map edit controls, a summary, the layer and location
 * buttons and a sliding left panel. The panel's left rail switches between payload, route and
 * waypoint settings according to the menu state. The selected waypoint is derived locally from the
 * waypoint list and the selected index, and an action menu opened from the waypoint settings
 * appears beside the panel.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.services.map.model.CameraHorizontalOffsetType
import ai.evtalix.aircontrol2.ui.compose.ChangeLayersButton
import ai.evtalix.aircontrol2.ui.compose.MyLocationButton
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.common.R as CommonR
import ai.evtalix.msdk.R as MsdkR
import ai.evtalix.msdk.features.flight_plan.components.actions.popup.ActionListMenu
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.PreviewWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.waypoint.CreateEditWaypointFlightPlanViewModel
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMapControlsWidget
import ai.evtalix.msdk.features.flight_plan.widgets.WaypointFlightPlanSummaryWidget
import ai.evtalix.msdk.features.pilot.PilotMapViewModel
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.PinDrop
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * View Compose implementation to create or edit a waypoint flight plan.
 *
 * @param isMenuExpanded True if the panel menu is expanded, or false otherwise.
 * @param mapViewModel   ViewModel that controls the map and Pilot.
 * @param viewModel      ViewModel that controls the waypoint flight plan to create or edit.
 */
@Composable
fun CreateEditWaypointFlightPlanView(isMenuExpanded: Boolean, mapViewModel: PilotMapViewModel, viewModel: CreateEditWaypointFlightPlanViewModel) {
    // Each collectAsState subscribes to a view model flow while this composable is in composition
    // and recomposes it on every new value; all are read here so ContentView receives only plain
    // values and listener interfaces.
    val flightPlan by viewModel.flightPlan.collectAsState()
    val routeSettingsScreenInfo by viewModel.routeSettingsScreenInfo.collectAsState()
    val hasStartedEdit by viewModel.hasStartedEdit.collectAsState()
    val isEditMapEnabled by viewModel.isEditMapEnabled.collectAsState()
    val menuState by viewModel.menuState.collectAsState()
    val selectedWaypointIndex by viewModel.selectedWaypointIndex.collectAsState()
    val flightPlanSummary by viewModel.flightPlanSummary.collectAsState()
    val waypointList by viewModel.waypointList.collectAsState()
    val settingsScreenInfo by viewModel.settingsScreenInfo.collectAsState()
    val measurementUnitSetting by viewModel.measurementUnitSetting.collectAsState()
    // Keyed on mapViewModel, so the same lambda instance survives recompositions and is rebuilt
    // only when a different map view model is passed; it recenters with no horizontal camera
    // offset and passes true as the second argument.
    val onMyLocation = remember(mapViewModel) { { mapViewModel.onMyLocation(CameraHorizontalOffsetType.NONE, true) } }
    // Local copy of the selected waypoint, holding a default-constructed waypoint until the effect
    // below resolves the real one.
    var selectedWaypoint by remember { mutableStateOf(SingleFlightPlanWaypoint()) }

    // Restarts whenever either the list or the index changes, so both an in-place edit of a
    // waypoint and a new selection refresh the copy. getOrNull handles a negative or out-of-range
    // index: index 3 on a three-item list, or any index on an empty list, yields a default
    // waypoint instead of throwing.
    LaunchedEffect(waypointList, selectedWaypointIndex) {
        selectedWaypoint = waypointList.getOrNull(selectedWaypointIndex) ?: SingleFlightPlanWaypoint()
    }

    // The view model is passed four times because it serves as the map, payload, route settings
    // and details listener at once.
    ContentView(plan = flightPlan, info = routeSettingsScreenInfo, hasStartedEdit = hasStartedEdit, isEditMapEnabled = isEditMapEnabled,
                isMenuExpanded = isMenuExpanded, listener = viewModel, menuState = menuState, payloadListener = viewModel,
                routeSettingsListener = viewModel, waypoint = selectedWaypoint, summary = flightPlanSummary, detailsListener = viewModel,
                waypointList = waypointList, settingsInfo = settingsScreenInfo, onMyLocation = onMyLocation,
                measurementUnitSetting = measurementUnitSetting)
}

// Main content of the view
@Composable
private fun ContentView(
    plan: WaypointFlightPlan,
    info: GlobalWaypointScreenInfo,
    hasStartedEdit: Boolean,
    isEditMapEnabled: Boolean,
    isMenuExpanded: Boolean,
    listener: IWaypointFlightPlanMapListener,
    menuState: FlightPlanMenuState,
    payloadListener: IWaypointPayloadSettingsListener,
    routeSettingsListener: IWaypointRouteSettingsListener,
    waypoint: SingleFlightPlanWaypoint,
    summary: WaypointFlightPlanSummary,
    detailsListener: IWaypointDetailsListener,
    waypointList: List<SingleFlightPlanWaypoint>,
    settingsInfo: WaypointSettingsScreenInfo,
    onMyLocation: () -> Unit,
    measurementUnitSetting: MeasurementUnitSetting,
) {
    // Visibility of the action menu and its dismiss layer is UI-only state kept here rather than
    // in the view model, so it resets to hidden whenever ContentView leaves composition.
    var showActionMenu by remember { mutableStateOf(false) }

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // One reference per constrained child, linked through constrainAs below.
        val (actionMenuRef, layersRef, mapActionsRef, menuRef, locationRef, flightPlanSummaryRef) = createRefs()

        // Draw the map edit controls once editing has started
        if (hasStartedEdit) {
            // Both flags are false while map editing is off. With editing on, one waypoint gives
            // hasWaypoints true and hasMultipleWaypoints false, and two or more waypoints make
            // both true.
            val hasWaypoints = isEditMapEnabled && waypointList.isNotEmpty()
            val hasMultipleWaypoints = isEditMapEnabled && waypointList.size > 1

            FlightPlanMapControlsWidget(
                Modifier.constrainAs(mapActionsRef) { start.linkTo(parent.start) }.padding(start = 16.dp),
                hasWaypoints, isEditMapEnabled, hasMultipleWaypoints,
                { listener.onDeleteSelectedPoint() }, { listener.onReverseWaypoints() },
                { listener.onToggleEditMap() })
        }

        // Draw the waypoint flight plan summary information
        WaypointFlightPlanSummaryWidget(
            modifier = Modifier.constrainAs(flightPlanSummaryRef) { bottom.linkTo(parent.bottom) }.padding(16.dp), summary = summary,
            measurementUnitSetting = measurementUnitSetting)

        // Draw the layers and location button for the map
        ChangeLayersButton(modifier = Modifier.constrainAs(layersRef) { top.linkTo(parent.top); end.linkTo(parent.end) }
                               .padding(top = dimensionResource(R.dimen.spacing_25), end = dimensionResource(R.dimen.spacing_14)),
                           onClick = { listener.onChangeLayers() })
        // Below the layers button, so each takes its own taps.
        MyLocationButton(
            Modifier.constrainAs(locationRef) { top.linkTo(layersRef.bottom); end.linkTo(parent.end) }.padding(dimensionResource(R.dimen.spacing_14)),
            onMyLocation)

        // Draw the panel and action menu for the waypoint flight plan
        val menuModifier =
            Modifier.constrainAs(menuRef) { start.linkTo(parent.start) }.fillMaxWidth(0.45f).clickable(enabled = false) { }
        // The offsets are the negative full width of the panel, so it slides in from and out to
        // the left edge, matching its start-anchored constraint.
        val enterTransition = slideInHorizontally(initialOffsetX = { -it })
        val exitTransition = slideOutHorizontally(targetOffsetX = { -it })

        // Panel visibility follows only the isMenuExpanded argument; the lambda handed to MenuView
        // flips showActionMenu, so it opens the action menu when it is closed and closes it when
        // it is open.
        AnimatedVisibility(visible = isMenuExpanded, modifier = menuModifier, enter = enterTransition, exit = exitTransition) {
            MenuView(
                plan, info, menuState, payloadListener, routeSettingsListener, waypoint, detailsListener, waypointList,
                settingsInfo, { showActionMenu = !showActionMenu }, measurementUnitSetting,
            )
        }

        // Declared after the panel and map controls, so this full-screen box draws above them and
        // takes their taps while the action menu is shown.
        AnimatedVisibility(visible = showActionMenu) {
            // Tapping outside the action menu closes it
            Box(modifier = Modifier.fillMaxSize().clickable { showActionMenu = false })
        }

        // Anchored to the panel's end constraint, so the action menu appears directly to the right
        // of the panel and fills the height.
        val detailsModifier = Modifier.fillMaxHeight().constrainAs(actionMenuRef) { start.linkTo(menuRef.end) }
        // Declared after the dismiss box, so the action menu sits on top of it and keeps its own
        // taps. The AddActionListener wraps the details listener together with the currently
        // selected waypoint, and the last callback hides the menu.
        AnimatedVisibility(visible = showActionMenu, modifier = detailsModifier) {
            ActionListMenu(waypoint, AddActionListener(detailsListener, waypoint), { showActionMenu = false })
        }
    }
}

/**
 * The main panel menu for the waypoint flight plan.
 * @param plan Flight plan information to configure.
 * @param info Flight plan screen information to display.
 * @param menuState Selected option for left-side menu.
 * @param payloadListener Listens for interactions when configuring payload condition.
 * @param routeSettingsListener Listens for interactions when configuring the route settings.
 * @param waypoint Selected waypoint information to configure.
 * @param detailsListener Listens for interactions when configuring selected waypoint details.
 * @param waypointList List of waypoints in the flight plan.
 * @param settingsInfo Flight plan details
 * @param onShowActionMenu Toggles the display of the action menu.
 */
@Composable
internal fun MenuView(
    plan: WaypointFlightPlan,
    info: GlobalWaypointScreenInfo,
    menuState: FlightPlanMenuState,
    payloadListener: IWaypointPayloadSettingsListener,
    routeSettingsListener: IWaypointRouteSettingsListener,
    waypoint: SingleFlightPlanWaypoint,
    detailsListener: IWaypointDetailsListener,
    waypointList: List<SingleFlightPlanWaypoint>,
    settingsInfo: WaypointSettingsScreenInfo,
    onShowActionMenu: () -> Unit,
    measurementUnitSetting: MeasurementUnitSetting,
) {
    // Lays out the icon rail, a divider and then the pane for the current menu state, from left to
    // right on a black background.
    Row(
        modifier = Modifier.fillMaxSize().background(colorResource(CommonR.color.black)), horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // View holds the menu selection on the left side of the screen
        Column(
            modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start
        ) {
            // Each rail icon is tinted blue when its pane is the current menu state and white
            // otherwise.
            val payloadSettingsColor = if (menuState == FlightPlanMenuState.PAYLOAD) colorResource(R.color.blue) else colorResource(CommonR.color.white)
            // The payload button calls onViewPayload on the route settings listener and the route
            // button calls onViewRouteSettings on the payload listener; when reached from
            // CreateEditWaypointFlightPlanView both listeners are the same view model.
            IconButton(onClick = { routeSettingsListener.onViewPayload() }) {
                Icon(imageVector = Icons.Filled.Home, contentDescription = stringResource(R.string.payload_settings_icon), tint = payloadSettingsColor)
            }

            val routeSettingsColor = if (menuState == FlightPlanMenuState.ROUTE_SETTINGS) colorResource(R.color.blue) else colorResource(CommonR.color.white)
            IconButton(onClick = { payloadListener.onViewRouteSettings() }) {
                Icon(imageVector = Icons.Filled.Route, contentDescription = stringResource(R.string.route_settings_icon), tint = routeSettingsColor)
            }

            // Selection is checked first, so the icon is blue whenever the state is
            // WAYPOINT_SETTINGS, even with an empty list; otherwise it is white when waypoints
            // exist and dark gray when none do.
            val waypointSettingsColor = when {
                menuState == FlightPlanMenuState.WAYPOINT_SETTINGS -> colorResource(R.color.blue)
                waypointList.isNotEmpty() -> colorResource(CommonR.color.white)
                else -> Color.DarkGray
            }
            // Disabled on an empty list, matching the dark gray tint, so the waypoint settings
            // pane cannot be requested from the rail without a waypoint.
            IconButton(onClick = { routeSettingsListener.onViewWaypointSettings() }, enabled = waypointList.isNotEmpty()) {
                Icon(imageVector = Icons.Filled.PinDrop, contentDescription = stringResource(R.string.waypoint_settings_icon),
                     tint = waypointSettingsColor)
            }
        }
        // Separates the icon rail from the pane content.
        VerticalDivider(color = colorResource(MsdkR.color.uxsdk_gray_4))

        // The lambda's menu parameter is used rather than menuState, so during a transition each
        // pane renders with the state it was created for.
        AnimatedContent(targetState = menuState, label = stringResource(R.string.menu_content_animation)) { menu ->
            when (menu) {
                FlightPlanMenuState.WAYPOINT_SETTINGS -> WaypointSettingsMenuView(
                    flightPlan = plan, singleWaypoint = waypoint, screenInfo = settingsInfo, waypointDetailsListener = detailsListener, onShowActionMenu = onShowActionMenu,
                    measurementUnitSetting = measurementUnitSetting,
                )

                // Any state other than waypoint or route settings, PAYLOAD included, shows the
                // payload pane.
                FlightPlanMenuState.ROUTE_SETTINGS -> WaypointRouteSettingsMenuView(plan, routeSettingsListener, info, measurementUnitSetting)
                else -> WaypointPayloadMenuView(plan, info, payloadListener)
            }
        }
    }
}

// Preview
@Composable
@Preview
private fun ContentPreview() {
    // Preview listener implementations let the layout render without a view model.
    val listener = PreviewWaypointFlightPlanMapListener()
    val payloadListener = PreviewWaypointPayloadSettingsListener()
    val routeSettingsListener = PreviewWaypointRouteSettingsListener()
    val detailsListener = PreviewWaypointDetailsListener()
    // Renders with editing started, map editing on and the panel open on the payload pane. With
    // the empty waypoint list, the waypoint settings icon is disabled and both waypoint flags
    // passed to the map controls are false; units use the imperial default.
    ContentView(plan = WaypointFlightPlan(), info = GlobalWaypointScreenInfo(), hasStartedEdit = true, isEditMapEnabled = true, isMenuExpanded = true,
                listener = listener, menuState = FlightPlanMenuState.PAYLOAD, payloadListener = payloadListener, routeSettingsListener = routeSettingsListener,
                waypoint = SingleFlightPlanWaypoint(), summary = WaypointFlightPlanSummary(), detailsListener = detailsListener, waypointList = listOf(),
                settingsInfo = WaypointSettingsScreenInfo(), onMyLocation = {}, measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL))
}
