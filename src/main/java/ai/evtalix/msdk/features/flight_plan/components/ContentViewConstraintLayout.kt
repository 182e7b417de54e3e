/*
 * Builds the content of an area flight plan constraint layout and records the constraints it
 * produces. On each composition it marks the content tracker, clears the scope, creates seven
 * references and attaches the summary, map controls, layer and location buttons, segment picker,
 * sliding details panel and start point prompt to parent edges. Which optional widgets appear
 * depends on the edit, vertex, payload, menu and start point values passed in. After a successful
 * composition, a SideEffect runs a remembered ConstraintSetUpdater over the same scope, start, end
 * and channel to capture the new constraint set.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.ChangeLayersButton
import ai.evtalix.aircontrol2.ui.compose.MyLocationButton
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.msdk.features.flight_plan.listener.IAreaFlightPlanDetailsViewListener
import ai.evtalix.msdk.features.flight_plan.listener.IPayloadViewListener
import ai.evtalix.msdk.features.flight_plan.listener.area.IAreaFlightPlanMapListener
import ai.evtalix.msdk.features.flight_plan.widgets.AreaFlightPlanMapControlsWidget
import ai.evtalix.msdk.features.flight_plan.widgets.AreaFlightPlanSummaryWidget
import ai.evtalix.msdk.features.flight_plan.widgets.FlightPlanSegmentWidget
import ai.evtalix.msdk.features.flight_plan.widgets.SetStartPointWidget
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanScreenInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlanSummary
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Holds everything one composition pass needs as constructor values, so a new instance is needed
 * whenever a flag, plan or listener changes; start, end and channel are only handed on to the
 * updater.
 */
class ContentViewConstraintLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val summary: AreaFlightPlanSummary,
    private val measurementUnitSetting: MeasurementUnitSetting,
    private val hasStartedEdit: Boolean,
    private val vertexList: List<*>,
    private val flightPlanMapListener: IAreaFlightPlanMapListener,
    private val onMyLocation: () -> Unit,
    private val areaFlightPlan: AreaFlightPlan,
    private val isSettingStartPoint: Boolean,
    private val isMenuExpanded: Boolean,
    private val selectedSegmentNumber: Int,
    private val onSegmentSelected: (segmentNumber: Int) -> Unit,
    private val areaFlightPlanDetailsViewListener: IAreaFlightPlanDetailsViewListener,

    private val showDeleteAllDialog: MutableState<Boolean>,
    private val menuState: FlightPlanMenuState,
    private val areaScreenInfo: AreaFlightPlanScreenInfo,
    private val payloadViewListener: IPayloadViewListener

) : @Composable () -> Unit {

    /**
     * Runs as the layout's content lambda; every call rebuilds all constraints from scratch rather
     * than patching the previous ones.
     */
    @Composable
    override fun invoke() {
        // move items based on these references
        val peakAltitudeRef: ConstrainedLayoutReference
        val reverseHeadingRef: ConstrainedLayoutReference
        val mapLayerRef: ConstrainedLayoutReference
        val locationButtonRef: ConstrainedLayoutReference
        val detailsRef: ConstrainedLayoutReference
        val setStartRef: ConstrainedLayoutReference
        // Written on every pass so readers of the tracker can observe that content recomposed;
        // whether that write invalidates them depends on the state's equality policy.
        contentTracker.value = Unit
        // The source is only promoted from Unknown to Content once; a value already set elsewhere
        // is left untouched.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope first makes createRefs below start from an empty state on every
        // recomposition.
        scope.reset()
        // Destructuring order matters: the seventh component becomes the summary's reference and
        // the second is used only by the map controls.
        val (_reverseHeadingRef,
            mapControlsRef,
            _detailsRef,
            _mapLayerRef,
            _locationButtonRef,
            _setStartRef,
            _peakAltitudeRef) = scope.createRefs()

        // The locals declared above take the destructured references so the constrainAs blocks,
        // including the forward use of detailsRef by the segment widget, can refer to them.
        peakAltitudeRef = _peakAltitudeRef
        reverseHeadingRef = _reverseHeadingRef
        mapLayerRef = _mapLayerRef
        locationButtonRef = _locationButtonRef
        detailsRef = _detailsRef
        setStartRef = _setStartRef

        with(scope) {
            // The summary is pinned to the parent's top-start corner and sized to its content with
            // 16dp padding on every side.
            AreaFlightPlanSummaryWidget(
                modifier = Modifier
                    .constrainAs(peakAltitudeRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .padding(16.dp),
                summary = summary,
                measurementUnitSetting = measurementUnitSetting,
            )

            // Undo and delete-all controls only show once editing has started and at least one
            // vertex exists; delete-all only raises the dialog flag and deletes nothing here.
            if (hasStartedEdit && vertexList.isNotEmpty()) {
                val menuStartPadding = 16.dp
                // These controls share the top-start anchor with the summary, so both are placed
                // from the same corner.
                AreaFlightPlanMapControlsWidget(
                    modifier = Modifier
                        .constrainAs(mapControlsRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            width = Dimension.preferredWrapContent
                            height = Dimension.preferredWrapContent
                        }
                        .padding(start = menuStartPadding),
                    onDelete = { flightPlanMapListener.onDeleteSelectedPoint() },
                    onDeleteAll = { showDeleteAllDialog.value = true }
                )
            }

            // The layer button sits at the top-end corner, offset inward by the spacing_14 and
            // spacing_25 dimensions.
            ChangeLayersButton(
                modifier = Modifier
                    .constrainAs(reverseHeadingRef) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .padding(end = dimensionResource(R.dimen.spacing_14), top = dimensionResource(R.dimen.spacing_25)),
                onClick = { flightPlanMapListener.onChangeLayers() }
            )

            // The location button sits at the bottom-end corner with spacing_14 padding on all
            // sides.
            MyLocationButton(
                modifier = Modifier
                    .constrainAs(mapLayerRef) {
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .padding(dimensionResource(R.dimen.spacing_14)),
                onMyLocation = onMyLocation
            )

            // The segment picker needs a defined payload, a plan that is not an ortho collection,
            // and no start point selection in progress; failing any one hides it.
            if (!areaFlightPlan.isOrthoCollection() && areaFlightPlan.isPayloadDefined() && !isSettingStartPoint) {
                FlightPlanSegmentWidget(
                    modifier = Modifier
                        .constrainAs(locationButtonRef) {
                            // With the menu open, the picker's end is tied to the details panel's
                            // start so it stays left of the panel; otherwise it sits at the
                            // parent's bottom-end corner.
                            if (isMenuExpanded) {
                                bottom.linkTo(parent.bottom)
                                end.linkTo(detailsRef.start)
                            } else {
                                bottom.linkTo(parent.bottom)
                                end.linkTo(parent.end)
                            }
                            // Only height is set, so the width comes from the default constraint
                            // dimension.
                            height = Dimension.wrapContent
                        }
                        .padding(horizontal = 8.dp),
                    areaFlightPlan = areaFlightPlan,
                    selectedSegment = selectedSegmentNumber,
                    onSegmentSelected = onSegmentSelected
                )
            }

            // The panel stays constrained to top, bottom and end even while hidden, so the
            // picker's link to its start edge always resolves.
            AnimatedVisibility(
                visible = isMenuExpanded,
                modifier = Modifier
                    .constrainAs(detailsRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    }
                    .fillMaxWidth(0.45f)
                    .clickable(
                        enabled = false,
                        onClick = {
                        }
                    ),
                enter = slideInHorizontally(initialOffsetX = { it }),
                exit = slideOutHorizontally(targetOffsetX = { it })
            ) {
                AreaFlightPlanDetailsView(
                    menuState = menuState,
                    areaFlightPlanDetailsViewListener = areaFlightPlanDetailsViewListener,
                    areaScreenInfo = areaScreenInfo,
                    areaFlightPlan = areaFlightPlan,
                    measurementUnitSetting = measurementUnitSetting,
                    payloadSelectionListener = payloadViewListener
                )
            }

            // The start point prompt is vertically centered on the end edge, and its 100dp bottom
            // padding lifts it above center.
            if (isSettingStartPoint) {
                // This prompt and the segment picker are never shown together, since the picker
                // requires isSettingStartPoint to be false.
                SetStartPointWidget(modifier = Modifier
                    .constrainAs(setStartRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                        width = Dimension.preferredWrapContent
                        height = Dimension.preferredWrapContent
                    }
                    .padding(bottom = 100.dp),
                areaFlightPlanDetailsViewListener =  areaFlightPlanDetailsViewListener
                )
            }
        }

        /* We are storing the constraint sets
            for reporting back to the measurer.
         */
        SideEffect(remember(scope, channel) { ConstraintSetUpdater(scope, start, end, channel) })
    }

}
