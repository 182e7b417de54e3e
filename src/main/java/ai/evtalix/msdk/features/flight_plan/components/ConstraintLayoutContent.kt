/*
 * Lays out the waypoint flight-plan screen inside a ConstraintLayoutScope. Each composition resets
 * the scope, creates six references and places the map controls, summary, layer and location
 * buttons, a sliding settings menu and the action menu against their named constraints. After
 * composition, a SideEffect passes the scope to ConstraintLayoutSideEffect, which snapshots the
 * resulting constraints into the shared start and end states or the channel. The class is itself a
 * composable function, so the caller runs it as the layout's content. The MutableState fields,
 * including showActionMenu, are shared with that caller and with the child composables.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.ChangeLayersButton
import ai.evtalix.aircontrol2.ui.compose.MyLocationButton
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointDetailsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointPayloadSettingsListener
import ai.evtalix.msdk.features.flight_plan.listener.waypoint.IWaypointRouteSettingsListener
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanMapControlsWidget
import ai.evtalix.msdk.features.flight_plan.widgets.WaypointFlightPlanSummaryWidget
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.waypoint.GlobalWaypointScreenInfo
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointSettingsScreenInfo
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * All fields are vals that invoke reads during composition, so new flags, lists or listeners need
 * a new instance. Only the MutableState fields carry changes in and out between passes.
 */
class ConstraintLayoutContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val hasStartedEdit: Boolean,
    private val isEditMapEnabled: Boolean,
    private val waypointList: List<SingleFlightPlanWaypoint>,
    private val mapListener: IWaypointFlightPlanMapListener,
    private val summary: WaypointFlightPlanSummary,
    private val measurementUnitSetting: MeasurementUnitSetting,
    private val onMyLocation: () -> Unit,

    private val isMenuExpanded: Boolean,
    private val flightPlan: WaypointFlightPlan,
    private val globalWaypointScreenInfo: GlobalWaypointScreenInfo,
    private val menuState: FlightPlanMenuState,
    private val payloadViewListener: IWaypointPayloadSettingsListener,
    private val routeSettingsListener: IWaypointRouteSettingsListener,
    private val selectedWaypoint: SingleFlightPlanWaypoint,
    private val waypointDetailsListener: IWaypointDetailsListener,
    private val waypointScreenInfo: WaypointSettingsScreenInfo,
    private val showActionMenu: MutableState<Boolean>
) : @Composable () -> Unit {
    /**
     * Runs each time the layout composes its content. It reads showActionMenu.value, so a change
     * to that state recomposes this content.
     */
    @Composable
    override fun invoke() {
        // Writes the tracker state on every composition, before any layout work starts.
        contentTracker.value = Unit
        // Only an Unknown source is replaced, so a source that is already set stays as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the refs and constraints from the previous pass so this pass starts empty.
        // Without it, the snapshot taken in the SideEffect could mix old and new constraints.
        scope.reset()
        with(scope) {
            // The six references are created together in this pass, in a fixed destructuring
            // order. actionMenuRef is later constrained against sizingBoxRef.
            val (actionMenuRef, mapLayersBtnRef, mapControlsRef, sizingBoxRef, myLocationBtnRef, summaryRef) = createRefs()

            // The editing controls exist only once editing has started. Otherwise mapControlsRef
            // is created but never constrained.
            if (hasStartedEdit) {
                // Delete needs at least one waypoint and reverse at least two; the lock shows
                // whether map editing is on.
                FlightPlanMapControlsWidget(
                    modifier = Modifier
                        .constrainAs(mapControlsRef, MapControlsConstraint)
                        .padding(start = 16.dp),
                    deleteEnabled = (isEditMapEnabled && waypointList.isNotEmpty()),
                    isEditing = isEditMapEnabled,
                    reverseEnabled = (isEditMapEnabled && waypointList.size > 1),
                    onDelete = mapListener::onDeleteSelectedPoint,
                    onReverse = mapListener::onReverseWaypoints,
                    onToggleEditing = mapListener::onToggleEditMap
                )
            }

            // The summary is always present and gets the same measurementUnitSetting that the menu
            // receives.
            WaypointFlightPlanSummaryWidget(
                modifier = Modifier
                    .constrainAs(summaryRef, SummaryConstraint)
                    .padding(16.dp),
                summary = summary,
                measurementUnitSetting = measurementUnitSetting
            )

            // Top and end padding come from dimension resources, so the spacing follows the app's
            // dimens rather than fixed dp values.
            ChangeLayersButton(
                modifier = Modifier
                    .constrainAs(mapLayersBtnRef, ChangeLayersConstraint)
                    .padding(
                        top = dimensionResource(R.dimen.spacing_25),
                        end = dimensionResource(R.dimen.spacing_14)
                    ),
                onClick = mapListener::onChangeLayers
            )

            // Clicks go to the onMyLocation callback supplied by the caller, not to mapListener.
            MyLocationButton(
                modifier = Modifier
                    .constrainAs(myLocationBtnRef, MyLocationConstraint)
                    .padding(dimensionResource(R.dimen.spacing_14)),
                onMyLocation = onMyLocation,
            )

            // The settings menu slides in and out with isMenuExpanded and takes 45% of the
            // available width. Its ref, sizingBoxRef, is the anchor that ActionMenuConstraint uses
            // for the action menu.
            AnimatedVisibility(
                visible = isMenuExpanded,
                modifier = Modifier
                    .constrainAs(sizingBoxRef, SizeConstraint)
                    .fillMaxWidth(fraction = 0.45f)
                    .clickable(enabled = false) { },
                enter = slideInHorizontally(initialOffsetX = EnterSlideOffset),
                exit = slideOutHorizontally(targetOffsetX = ExitSlideOffset)
            ) {
                // Gets the flight plan, the waypoint data and the shared showActionMenu state, the
                // same state that drives both action-menu blocks below.
                MenuContent(
                    flightPlan = flightPlan,
                    globalWaypointScreenInfo = globalWaypointScreenInfo,
                    menuState = menuState,
                    payloadViewListener = payloadViewListener,
                    routeSettingsListener = routeSettingsListener,
                    selectedWaypoint = selectedWaypoint,
                    waypointDetailsListener = waypointDetailsListener,
                    waypointList = waypointList,
                    waypointScreenInfo = waypointScreenInfo,
                    measurementUnitSetting = measurementUnitSetting,
                    showActionMenu = showActionMenu
                )
            }

            // Shown whenever showActionMenu is true. Unlike the other children, it has no
            // constrainAs modifier.
            AnimatedVisibility(visible = showActionMenu.value) {
                // Receives showActionMenu itself, not its current value, so it works on the shared
                // state.
                ActionMenuContent(showActionMenu = showActionMenu)
            }

            // Appears together with the block above because both read the same state. It fills the
            // height and is placed through ActionMenuConstraint built from sizingBoxRef.
            AnimatedVisibility(
                visible = showActionMenu.value,
                modifier = Modifier
                    .fillMaxHeight()
                    .constrainAs(actionMenuRef, ActionMenuConstraint(sizingBoxRef))
            ) {
                // Shows the selected waypoint with its details listener and also gets the shared
                // showActionMenu state.
                SelectedWaypointContent(
                    selectedWaypoint = selectedWaypoint,
                    waypointDetailsListener = waypointDetailsListener,
                    showActionMenu = showActionMenu
                )
            }
        }

        // SideEffect runs after this composition is applied, so the snapshot includes every
        // constraint added above. A new ConstraintLayoutSideEffect is built on each pass with the
        // shared start, end and channel.
        SideEffect(
            ConstraintLayoutSideEffect(
                scope = scope,
                start = start,
                end = end,
                channel = channel
            )
        )
    }
}
