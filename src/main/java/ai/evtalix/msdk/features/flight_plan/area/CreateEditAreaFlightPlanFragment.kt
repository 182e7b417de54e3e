/*
 * Runs a landscape map screen for drawing and editing an area flight plan. Map taps add polygon
 * vertices, vertex markers can be selected or dragged, and start-point markers can be picked, with
 * each gesture forwarded to the view model. The view model's flows are collected in
 * initializeCoroutines and redrawn onto seven Mapbox annotation managers: margin fill, area fill,
 * outline, mission path, start-point options, vertices and aircraft icon. The managers are
 * lateinit and are assigned in onCreateView, so drawing that reached them earlier would throw.
 * Saving either updates an existing plan or asks for a folder for a new one, and destroying the
 * fragment tells the view model to delete its data.
 */
package ai.evtalix.msdk.features.flight_plan.area

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.NavigationObserver
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.msdk.features.flight_plan.BaseFlightPlanFragment
import ai.evtalix.msdk.features.flight_plan.components.CreateEditAreaFlightPlanView
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.area.drawStartPointOptions
import ai.evtalix.msdk.models.flight_plan.drawAircraftIcon
import ai.evtalix.msdk.models.flight_plan.drawLines
import ai.evtalix.msdk.models.flight_plan.drawPoints
import ai.evtalix.msdk.models.flight_plan.drawPolygon
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationDragListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CreateEditAreaFlightPlanFragment :
    BaseFlightPlanFragment<CreateEditAreaFlightPlanViewModel>() {
    override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    /**
     * Built on first use, which is the register call at the end of onCreateView; it is
     * unregistered in onDestroy.
     */
    private val navObserver by lazy { NavigationObserver(viewModel, this) }

    // Polygon
    private var marginPolygonAnnotation: PolygonAnnotation? = null
    /**
     * Each nullable annotation field holds what was last drawn on its manager. It is passed back
     * to the draw helper on the next emission, and the helper's return value replaces it; null
     * means nothing has been drawn yet.
     */
    private lateinit var marginPolygonAnnotationManager: PolygonAnnotationManager

    private var polygonAnnotation: PolygonAnnotation? = null
    private lateinit var polygonAnnotationManager: PolygonAnnotationManager
    private var polylineAnnotation: PolylineAnnotation? = null
    private lateinit var polylineAnnotationManager: PolylineAnnotationManager

    // Points
    private var pointAnnotationList: List<PointAnnotation>? = null
    private lateinit var pointAnnotationManager: PointAnnotationManager

    // Mission Points
    private var pathPolylineAnnotation: PolylineAnnotation? = null
    private lateinit var pathPolylineAnnotationManager: PolylineAnnotationManager
    private var pathPointAnnotationList: List<PointAnnotation>? = null
    private lateinit var pathPointAnnotationManager: PointAnnotationManager

    // Drone
    private var droneAnnotation: PointAnnotation? = null
    private lateinit var droneAnnotationManager: PointAnnotationManager

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class must create mapView first, because every manager below is created from
        // mapView.annotations.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        marginPolygonAnnotationManager = mapView.annotations.createPolygonAnnotationManager()
        polygonAnnotationManager = mapView.annotations.createPolygonAnnotationManager()
        polylineAnnotationManager = mapView.annotations.createPolylineAnnotationManager()
        pathPolylineAnnotationManager = mapView.annotations.createPolylineAnnotationManager()
        pathPointAnnotationManager = mapView.annotations.createPointAnnotationManager()
        pointAnnotationManager = mapView.annotations.createPointAnnotationManager()
        droneAnnotationManager = mapView.annotations.createPointAnnotationManager()

        // Returning true consumes the tap, so a tap adds a vertex only while the polygon is
        // editable and otherwise falls through to other map handlers.
        mapView.gestures.addOnMapClickListener { point ->
            if(canModifyPolygon()) {
                viewModel.addPoint(point)
                return@addOnMapClickListener true
            }
            return@addOnMapClickListener false
        }
        // Start-point markers respond only during start-point selection, whether or not editing
        // has started.
        pathPointAnnotationManager.addClickListener(OnPointAnnotationClickListener { annotation ->
            if (viewModel.isSettingStartPoint.value) {
                viewModel.onStartPointSelected(annotation)
                return@OnPointAnnotationClickListener true
            }
            return@OnPointAnnotationClickListener false
        })
        pointAnnotationManager.addClickListener(OnPointAnnotationClickListener { annotation ->
            if(canModifyPolygon()) {
                viewModel.onPointSelected(annotation)
                return@OnPointAnnotationClickListener true
            }
            return@OnPointAnnotationClickListener false
        })
        // Each drag step forwards the moved marker, and the finish event is forwarded separately.
        // If editing becomes disallowed mid-drag, the finish call is skipped.
        pointAnnotationManager.addDragListener(object : OnPointAnnotationDragListener {
            override fun onAnnotationDrag(annotation: Annotation<*>) {
                if (canModifyPolygon() && annotation is PointAnnotation) {
                    viewModel.onPointDrag(annotation)
                }
            }
            override fun onAnnotationDragStarted(annotation: Annotation<*>) {}
            override fun onAnnotationDragFinished(annotation: Annotation<*>) {
                if (canModifyPolygon() && annotation is PointAnnotation) {
                    viewModel.onDragFinished()
                }
            }
        })
        navObserver.register()
        return view
    }

    @Composable
    override fun Content(isMenuExpanded: Boolean) {
        EvtalixTheme(false) {
            CreateEditAreaFlightPlanView(
                isMenuExpanded = isMenuExpanded,
                mapViewModel = mapViewModel,
                viewModel = viewModel
            )
        }
    }

    override fun CoroutineScope.initializeCoroutines() {
        launch {
            // Combining the flows redraws everything when any one changes, but combine only emits
            // once all four flows have produced a value.
            combine(
                viewModel.isSettingStartPoint,
                viewModel.missionPoints,
                viewModel.mapPointList,
                viewModel.possibleStartPoints
            ) { isSettingStartPoint, missionPoints, polygonVertexList, possibleStartPoints ->
                MapData(
                    isSettingStartPoint = isSettingStartPoint,
                    missionPoints = missionPoints,
                    polygonVertexList = polygonVertexList,
                    possibleStartPoints = possibleStartPoints
            ) }.collect { data ->
                if(data.isSettingStartPoint) {
                    // Collapses the side menu so the start-point options on the map are not
                    // covered.
                    isMenuExpanded.value = false
                }
                // While picking, every candidate is shown; otherwise only the candidates marked
                // selected stay on the map.
                val filteredPossibleStartPoints = data.possibleStartPoints.run {
                    if (data.isSettingStartPoint) this else filter { it.isSelected }
                }
                pathPointAnnotationList = pathPointAnnotationManager.drawStartPointOptions(
                    requireContext(),
                    pathPointAnnotationList,
                    filteredPossibleStartPoints
                )
                val polygonVertexList = data.polygonVertexList
                // During start-point selection the vertex markers are drawn with no previous list
                // and an empty vertex list, so they are hidden and cannot be tapped or dragged.
                pointAnnotationList = if (data.isSettingStartPoint) {
                    pointAnnotationManager.drawPoints(
                        requireContext(), null, listOf()
                    )
                } else {
                    pointAnnotationManager.drawPoints(
                        requireContext(), pointAnnotationList, polygonVertexList
                    )
                }

                // Close the outline by repeating the first vertex
                val vertexList = if (polygonVertexList.size > 2)  polygonVertexList.plus(polygonVertexList.first()) else polygonVertexList
                // With vertices A, B, C the outline is A, B, C, A. With only A, B it stays a
                // single open segment, because two points cannot enclose an area.
                polylineAnnotation = polylineAnnotationManager.drawLines(
                    requireContext(), polylineAnnotation, R.color.blue, vertexList
                )
                // The fill uses the same closed list as the outline, so both show the same shape.
                polygonAnnotation = polygonAnnotationManager.drawPolygon(
                    context = requireContext(),
                    polygonAnnotation = polygonAnnotation,
                    waypointList = vertexList
                )
                // The mission path is drawn as given, with no closing vertex.
                pathPolylineAnnotation = pathPolylineAnnotationManager.drawLines(
                    requireContext(), pathPolylineAnnotation, R.color.green, data.missionPoints
                )
            }
        }
        launch {
            viewModel.marginPolygonVertexList.collect { polygonVertexList ->
                val vertexList = if (polygonVertexList.size > 2)  polygonVertexList.plus(polygonVertexList.first()) else polygonVertexList
                // The margin area uses the same closing rule, but it is filled with the lighter
                // blue_60 colour and gets no separate outline.
                marginPolygonAnnotation = marginPolygonAnnotationManager.drawPolygon(
                    context = requireContext(),
                    fillColorRes = R.color.blue_60,
                    polygonAnnotation = marginPolygonAnnotation,
                    waypointList = vertexList
                )
            }
        }
        launch {
            // Keeps the title in the base layout in step with the loaded or edited plan's name.
            viewModel.areaFlightPlan.collect { flightPlan ->
                nameTextView.text = flightPlan.name
            }
        }
        launch {
            // A null location passes null for both coordinates to the icon helper.
            viewModel.droneLocation.collect { droneLocation ->
                droneAnnotation = droneAnnotationManager.drawAircraftIcon(
                    requireContext(),
                    droneLocation?.first,
                    droneLocation?.second,
                    droneAnnotation
                )
            }
        }
    }

    override val flightPlanMapInfo: List<Point> get() {
        // The map info shared with the base class is the margin polygon, not the vertices the user
        // drew.
        return viewModel.marginPolygonVertexList.value.map{ it.toPoint() }
    }

    override fun loadFlightPlan(id: String) { viewModel.loadFlightPlan(id) }

    override fun seedFlightPlan(seedId: String) { viewModel.seedFlightPlan(seedId) }

    override fun getSeededFlightPlan(seedId: String): List<Point>? {
        return viewModel.getSeededFlightPlanPoints(seedId)
    }

    override fun onSave() {
        // A nonzero lastModifiedTimestamp marks a plan that has been saved before and is updated
        // in place. A zero value means a new plan, whose first save needs a destination folder.
        if (viewModel.areaFlightPlan.value.lastModifiedTimestamp != 0L) {
            // From the unsaved-changes dialog the screen is left once the update is done; a refused
            // save stays and leaves no wait behind for the next one.
            if (!viewModel.closeAndValidateInputs()) {
                dismissOnSave = false
                return
            }
            viewModel.onUpdate()
            if (dismissOnSave)
                // Leaves the screen only after needsSavePrompt turns false, so the navigation
                // waits for the update to clear the pending-changes state.
                lifecycleScope.launch { viewModel.needsSavePrompt.first { !it }; findNavController().popBackStack() }
        } else {
            // Invalid input stops a new plan here, before any folder picker opens.
            if (viewModel.closeAndValidateInputs()) {
                // Asks the user to pick a document tree, requesting read access that can be kept
                // across restarts.
                val file = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                file.flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                selectFolderLauncher.launch(file)
            }
        }
    }

    /**
     * Receives the chosen folder URI and lets the view model write the new plan there.
     */
    override fun onSave(uri: Uri) { viewModel.onSave(uri) }

    override fun onStartEdit() { viewModel.onStartEdit() }

    override fun onDestroy() {
        // The view model's data is cleared before the navigation observer is detached and the base
        // class tears down.
        viewModel.onDeleteAll()
        navObserver.unregister()
        super.onDestroy()
    }

    private fun canModifyPolygon() : Boolean {
        // Vertex edits require editing to have started and start-point selection to be off;
        // start-point taps are checked separately above.
        return viewModel.hasStartedEdit.value && !viewModel.isSettingStartPoint.value
    }

    /**
     * Holds one combined emission so the redraw reads all four values from the same update.
     */
    private data class MapData(
        val isSettingStartPoint: Boolean,
        val missionPoints: List<FlightPlanMapPointInfo>,
        val polygonVertexList: List<FlightPlanMapPointInfo>,
        val possibleStartPoints: List<FlightPlanMapPointInfo>
    )

    companion object {
        const val TAG: String = "CreateEditAreaFlightPlanFragment"
    }
}
