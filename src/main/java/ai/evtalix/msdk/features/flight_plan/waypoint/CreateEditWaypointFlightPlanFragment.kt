/*
 * Lets the user build or edit a waypoint flight plan on a map. Map taps, marker clicks and marker
 * drags are passed to the view model only while map editing is on. Flows from the view model
 * redraw the markers, the connecting line, the aircraft icon and the plan name. The collectors in
 * initializeCoroutines use the lateinit annotation managers set in onCreateView, so they must not
 * run before it. Saving updates a plan that has a timestamp, or asks the user to pick a folder for
 * a new one.
 */
package ai.evtalix.msdk.features.flight_plan.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.NavigationObserver
import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.msdk.features.flight_plan.BaseFlightPlanFragment
import ai.evtalix.msdk.features.flight_plan.components.CreateEditWaypointFlightPlanView
import ai.evtalix.msdk.models.flight_plan.drawAircraftIcon
import ai.evtalix.msdk.models.flight_plan.drawLines
import ai.evtalix.msdk.models.flight_plan.waypoint.drawWaypoints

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
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.gestures.gestures

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class CreateEditWaypointFlightPlanFragment :
    BaseFlightPlanFragment<CreateEditWaypointFlightPlanViewModel>() {

    companion object {
        const val TAG = "CreateEditWaypointFlightPlanFragment"
    }

    /**
     * Null until the first draw; each redraw passes the current list to drawWaypoints and keeps
     * what it returns.
     */
    private var pointAnnotationList: List<PointAnnotation>? = null
    private var polylineAnnotation: PolylineAnnotation? = null
    lateinit var pointAnnotationManager: PointAnnotationManager
    lateinit var polylineAnnotationManager: PolylineAnnotationManager
    var droneAnnotation: PointAnnotation? = null
    lateinit var droneAnnotationManager: PointAnnotationManager

    private val navObserver by lazy {
        NavigationObserver(viewModel, this)
    }

    @Composable
    override fun Content(isMenuExpanded: Boolean) {
        EvtalixTheme(false) {
            CreateEditWaypointFlightPlanView(isMenuExpanded, mapViewModel, viewModel)
        }
    }

    override fun CoroutineScope.initializeCoroutines() {

        // When the map point info changes, update the markers
        launch {
            viewModel.mapPointList.collect { mapPointData ->
                val isEditEnabled = viewModel.isEditMapEnabled.value
                // The first two copy arguments come from selection: the first is true only for a
                // selected point while editing is on, and the second mirrors the selection. For
                // example, a selected point with editing off becomes (false, true).
                val editedMapPointData = mapPointData.map {
                    it.copy(
                        it.isSelected && isEditEnabled,
                        it.isSelected
                    )
                }

                pointAnnotationList = pointAnnotationManager.drawWaypoints(requireContext(), pointAnnotationList, editedMapPointData)
                // The line is drawn from the same edited list, so it always matches the markers
                // from the same emission.
                polylineAnnotation = polylineAnnotationManager.drawLines(requireContext(), polylineAnnotation, R.color.green, editedMapPointData)
            }
        }

        // When the flight plan data changes, update subheader
        launch {
            viewModel.flightPlan.collect { flightPlan ->
                nameTextView.text = flightPlan.name
            }
        }

        // When the drone location changes, redraw the aircraft icon
        launch {
            viewModel.droneLocation.collect {
                // A null location pair passes null for both coordinates, and the returned icon is
                // kept for the next redraw.
                droneAnnotation = droneAnnotationManager.drawAircraftIcon(requireContext(), it?.first, it?.second, droneAnnotation)
            }
        }
    }

    override val flightPlanMapInfo: List<Point> get() {
        // Read fresh from the current waypoint list each time the property is used.
        return viewModel.waypointList.value.map { it.point }
    }

    override fun loadFlightPlan(id: String) {
        // Editing is toggled before the load, so the resulting mode depends on the mode held when
        // this is called.
        viewModel.onToggleEditMap()
        viewModel.loadFlightPlan(id)
    }

    override fun seedFlightPlan(seedId: String) {
        viewModel.seedFlightPlan(seedId)
    }

    override fun getSeededFlightPlan(seedId: String): List<Point> {
        // Seeded plans give no points here, whatever the seed id.
        return emptyList()
    }

    override fun onSave() {
        // A zero timestamp marks a plan never saved, which goes to the folder picker instead of an
        // update.
        if (viewModel.flightPlan.value.lastModifiedTimestamp != 0L) {
            // The update runs in the view model's scope, so the screen is left once it is done; a
            // refused save stays and leaves no wait behind for the next one.
            dismissOnSave = dismissOnSave && viewModel.closeAndValidateInputs()
            viewModel.onUpdate()
            if (dismissOnSave) {
                // Suspends until needsSavePrompt first emits false, then leaves the screen.
                lifecycleScope.launch { viewModel.needsSavePrompt.first { !it }; findNavController().popBackStack() }
            }
        } else if (viewModel.closeAndValidateInputs()) {
            // Asks the user to pick a folder; the flags request read access that can be kept
            // across restarts.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            selectFolderLauncher.launch(intent)
        }
    }

    override fun onSave(uri: Uri) {
        // Saves the new plan to the folder the user picked.
        viewModel.onSave(uri)
    }

    override fun onStartEdit() {
        viewModel.onStartEdit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        polylineAnnotationManager = mapView.annotations.createPolylineAnnotationManager()
        pointAnnotationManager = mapView.annotations.createPointAnnotationManager()
        // The aircraft icon gets its own manager, so the marker click and drag listeners below
        // never fire for it.
        droneAnnotationManager = mapView.annotations.createPointAnnotationManager()
        // Returning true consumes the tap; returning false lets other map click listeners handle
        // it.
        mapView.gestures.addOnMapClickListener {
            if (viewModel.isEditMapEnabled.value) {
                viewModel.addPoint(it)
                true
            } else {
                false
            }
        }
        pointAnnotationManager.addClickListener(OnPointAnnotationClickListener {
            if (viewModel.isEditMapEnabled.value) {
                viewModel.onPointSelected(it)
                true
            } else {
                false
            }
        })
        pointAnnotationManager.addDragListener(object : OnPointAnnotationDragListener {
            override fun onAnnotationDrag(annotation: Annotation<*>) {
                // The drag is passed on only for point annotations, and only while editing; the
                // start and end of a drag are ignored.
                if (viewModel.isEditMapEnabled.value && annotation is PointAnnotation) {
                    viewModel.onPointDrag(annotation)
                }
            }

            override fun onAnnotationDragFinished(annotation: Annotation<*>) { }
            override fun onAnnotationDragStarted(annotation: Annotation<*>) { }
        })
        // Registered here and unregistered in onDestroy, so both calls stay paired.
        navObserver.register()
        return view
    }

    override fun onDestroy() {
        // Waypoints are cleared when the fragment is destroyed, before the observer is removed.
        viewModel.clearWaypoints()
        navObserver.unregister()
        super.onDestroy()
    }

    override fun getScreenOrientation(): Int {
        // Fixed to landscape, which may flip with the device sensor.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }
}
