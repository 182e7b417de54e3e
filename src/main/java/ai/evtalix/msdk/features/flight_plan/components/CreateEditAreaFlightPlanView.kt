/*
 * Draws the screen for creating or editing an area flight plan as overlays on the map. The public
 * composable collects the view model's state flows and passes their current values down to a
 * private layout. It also passes the view model itself as the details, map and payload listener.
 * That private layout takes only plain values and listeners, so a preview can run it with preview
 * listeners and default models. User actions go back out through listener calls and callbacks; the
 * only state the layout holds itself is whether the delete-all confirmation dialog is open.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.services.map.model.CameraHorizontalOffsetType
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.EvtalixAlertDialog
import ai.evtalix.aircontrol2.ui.compose.ChangeLayersButton
import ai.evtalix.aircontrol2.ui.compose.MyLocationButton
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.features.flight_plan.area.CreateEditAreaFlightPlanViewModel
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.IPayloadViewListener
import ai.evtalix.msdk.features.flight_plan.listener.PreviewAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.PreviewPayloadViewListener
import ai.evtalix.msdk.features.flight_plan.listener.area.PreviewAreaFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.widgets.AreaFlightPlanMapControlsWidget
import ai.evtalix.msdk.features.flight_plan.widgets.AreaFlightPlanSummaryWidget
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanSegmentWidget
import ai.evtalix.msdk.features.flight_plan.widgets.SetStartPointWidget
import ai.evtalix.msdk.features.pilot.PilotMapViewModel
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanSummary
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * Each collectAsState subscribes to its flow for as long as this composable is in the composition,
 * and any new emission recomposes it with the latest values. isMenuExpanded comes from the caller
 * rather than from the view model. mapViewModel is used only for the my-location action.
 */
@Composable
fun CreateEditAreaFlightPlanView(
    isMenuExpanded: Boolean,
    mapViewModel: PilotMapViewModel,
    viewModel: CreateEditAreaFlightPlanViewModel,
) {
    val areaFlightPlanScreenInfo by viewModel.areaScreenInfo.collectAsState()
    val areaFlightPlan by viewModel.areaFlightPlan.collectAsState()
    val menuState by viewModel.menuState.collectAsState()
    val hasStartedEdit by viewModel.hasStartedEdit.collectAsState()
    val isSettingStartPoint by viewModel.isSettingStartPoint.collectAsState()
    val selectedSegmentNumber by viewModel.selectedSegmentNumber.collectAsState()
    val mapPointList by viewModel.mapPointList.collectAsState()
    val summary by viewModel.summary.collectAsState()
    val measurementUnitSetting by viewModel.measurementUnitSetting.collectAsState()

    // The same viewModel instance fills three listener parameters, so it has to implement all
    // three interfaces for this call to compile. The my-location callback always passes
    // CameraHorizontalOffsetType.NONE and true.
    ContentView(
        areaFlightPlanDetailsViewListener = viewModel,
        areaScreenInfo = areaFlightPlanScreenInfo,
        areaFlightPlan = areaFlightPlan,
        flightPlanMapListener = viewModel,
        hasStartedEdit = hasStartedEdit,
        isMenuExpanded = isMenuExpanded,
        isSettingStartPoint = isSettingStartPoint,
        menuState = menuState,
        payloadViewListener = viewModel,
        selectedSegmentNumber = selectedSegmentNumber,
        summary = summary,
        vertexList = mapPointList,
        measurementUnitSetting = measurementUnitSetting,
        onMyLocation = {
            mapViewModel.onMyLocation(CameraHorizontalOffsetType.NONE, true)
        },
        onSegmentSelected = { viewModel.onSegmentSelected(it) },
    )

}

/**
 * Apart from the dialog flag, everything here comes in through parameters, so what is drawn
 * depends only on the arguments and that flag.
 */
@Composable
private fun ContentView(
    areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,
    areaScreenInfo: AreaFlightPlanScreenInfo,
    areaFlightPlan: AreaFlightPlan,
    flightPlanMapListener: IAreaFlightPlanMapListener,
    hasStartedEdit: Boolean,
    isMenuExpanded: Boolean,
    isSettingStartPoint: Boolean,
    menuState: FlightPlanMenuState,
    payloadViewListener: IPayloadViewListener,
    selectedSegmentNumber: Int,
    summary: AreaFlightPlanSummary,
    vertexList: List<FlightPlanMapPointInfo>,
    measurementUnitSetting: MeasurementUnitSetting,
    onMyLocation: () -> Unit,
    onSegmentSelected: (Int) -> Unit,
) {
    // remember keeps the flag across recompositions but not when this leaves the composition, so
    // the dialog comes back closed in that case.
    var showDeleteAllDialog by remember { mutableStateOf(false) }

    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        // menuButtonRef is attached to the sliding menu panel below, not to a
        // button, and the segment widget aligns to its end.
        val (
            changeLayersRef,
            mapControlsRef,
            menuButtonRef,
            myLocationRef,
            segmentWidgetRef,
            startPoint,
            summaryRef
        ) = createRefs()

        // The summary is drawn in every state, whether or not editing has started or the menu is
        // open.
        AreaFlightPlanSummaryWidget(
            summary = summary,
            measurementUnitSetting = measurementUnitSetting,
            modifier = Modifier
                .constrainAs(summaryRef, BottomEndToParent)
                .padding(16.dp)
        )

        // Both conditions must hold: with hasStartedEdit true but an empty vertexList, the delete
        // controls are hidden. The delete-all button does not delete anything itself; it only
        // opens the confirmation dialog below.
        if (hasStartedEdit && vertexList.isNotEmpty()) {
            AreaFlightPlanMapControlsWidget(
                Modifier
                    .constrainAs(mapControlsRef, StartCenterVerticalToParent)
                    .padding(start = 16.dp),
                { flightPlanMapListener.onDeleteSelectedPoint() },
                { showDeleteAllDialog = true },
            )
        }

        // Its padding comes from dimension resources, and the my-location button below is linked
        // to its bottom edge, so changing this padding moves that button too.
        ChangeLayersButton(
            modifier = Modifier
                .constrainAs(changeLayersRef, TopEndToParent)
                .padding(
                    end = dimensionResource(R.dimen.spacing_14),
                    top = dimensionResource(R.dimen.spacing_25)
                ),
            onClick = { flightPlanMapListener.onChangeLayers() },
        )

        MyLocationButton(
            onMyLocation = onMyLocation,
            modifier = Modifier
                .constrainAs(myLocationRef) {
                    // Below the layers button, so each takes its own taps.
                    top.linkTo(changeLayersRef.bottom)
                    end.linkTo(parent.end)
                }
                .padding(dimensionResource(R.dimen.spacing_14)),
        )

        // All three checks must pass. For example, an ortho collection plan never shows segments,
        // and an otherwise eligible plan hides them while a start point is being set.
        // selectedSegmentNumber is passed through unchanged, and picks go straight to
        // onSegmentSelected.
        if (!areaFlightPlan.isOrthoCollection && areaFlightPlan.isPayloadDefined() && !isSettingStartPoint) {
            FlightPlanSegmentWidget(
                areaFlightPlan = areaFlightPlan,
                onSegmentSelected = onSegmentSelected,
                selectedSegment = selectedSegmentNumber,
                modifier = Modifier
                    .constrainAs(segmentWidgetRef) {
                        // Sits beside the menu while it is open
                        start.linkTo(if (isMenuExpanded) menuButtonRef.end else parent.start)
                    }
                    .padding(horizontal = 8.dp)
            )
        }

        // The panel takes 45% of the layout width. It enters from half of its own width to the
        // side and leaves by its full width: for a 400px panel it starts 200px off and slides out
        // 400px.
        AnimatedVisibility(
            visible = isMenuExpanded,
            modifier = Modifier
                .constrainAs(menuButtonRef, ConstrainTopStartToParent)
                .fillMaxWidth(0.45f)
                .clickable(enabled = false) {},
            enter = slideInHorizontally { it / 2 },
            exit = slideOutHorizontally { it },
        ) {
            // MenuAnimatedVisibilityContent returns something that is called right away with this
            // AnimatedVisibilityScope. That lets the menu content use the scope of this animation.
            MenuAnimatedVisibilityContent(
                menuState = menuState,
                areaFlightPlanDetailsViewListener = areaFlightPlanDetailsViewListener,
                areaScreenInfo = areaScreenInfo,
                areaFlightPlan = areaFlightPlan,
                measurementUnitSetting = measurementUnitSetting,
                payloadViewListener = payloadViewListener,
            )(this)
        }

        // This widget gets the same details listener as the menu. It is drawn only while
        // isSettingStartPoint is true, which is also when the segment widget is hidden.
        if (isSettingStartPoint) {
            SetStartPointWidget(
                areaFlightPlanDetailsViewListener = areaFlightPlanDetailsViewListener,
                modifier = Modifier
                    .constrainAs(startPoint, CenterHorizontalBottomToParent)
                    .padding(bottom = 100.dp)
            )
        }

    }


    // The dialog sits outside the ConstraintLayout, so none of its constraints apply to it. Only
    // the confirm button calls onDeleteAll. A dismiss request or the cancel button just clears the
    // flag, and confirming clears it after the deletion call.
    AnimatedVisibility(visible = showDeleteAllDialog) {
        EvtalixAlertDialog(
            onDismissRequest = { showDeleteAllDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        flightPlanMapListener.onDeleteAll()
                        showDeleteAllDialog = false
                    },
                ) {
                    Text(text = stringResource(R.string.eab_dialog_ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteAllDialog = false }) {
                    Text(text = stringResource(R.string.eab_dialog_cancel))
                }
            },
            text = {
                Text(text = stringResource(R.string.eab_delete_all_points_message))
            },
        )
    }
}


/**
 * Because editing has not started, the vertex list is empty and the menu is collapsed, this
 * preview shows only the summary, the layers button and the my-location button. Whether the
 * segment widget appears depends on the default AreaFlightPlan. Units use the imperial default
 * setting.
 */
@Preview
@Composable
private fun ContentPreviewTest() {
    EvtalixTheme {
        ContentView(
            areaFlightPlanDetailsViewListener = PreviewAreaFlightPlanDetailsViewListener(),
            areaScreenInfo = AreaFlightPlanScreenInfo(),
            areaFlightPlan = AreaFlightPlan(),
            flightPlanMapListener = PreviewAreaFlightPlanMapListener(),
            hasStartedEdit = false,
            menuState = FlightPlanMenuState.PAYLOAD,
            isMenuExpanded = false,
            isSettingStartPoint = false,
            selectedSegmentNumber = 0,
            summary = AreaFlightPlanSummary(),
            vertexList = emptyList(),
            onMyLocation = {},
            measurementUnitSetting = MeasurementUnitSetting.getDefaultSetting(UnitSystem.IMPERIAL),
            payloadViewListener = PreviewPayloadViewListener(),
            onSegmentSelected = {},
        )
    }
}
