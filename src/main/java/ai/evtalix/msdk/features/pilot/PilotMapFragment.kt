/*
 * Shows the pilot's live map: it draws the aircraft, home point, cursor-on-target circle and a
 * shaded polygon as Mapbox annotations, and lets the pilot copy and share the cursor-on-target
 * position. Drone, home point and polygon updates come in through the internal handle methods,
 * which replace or update the annotation each one tracks in a nullable field. Camera moves go
 * through the view model's cameraLocation events, which cameraObserver turns into eased camera
 * animations. Listeners are started in onResume and stopped by the pause lifecycle, and onPause
 * also removes the aircraft and home point markers. Every annotation manager is created in
 * onCreateView, so it must run before any other method here.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.ui.widgets.CircularIconButton
import ai.evtalix.aircontrol2.util.ShareLocationHelper
import ai.evtalix.aircontrol2.util.ShareLocationProvider
import ai.evtalix.aircontrol2.util.convertKilometersToFeet
import ai.evtalix.aircontrol2.util.ext.trim
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.pilot.components.share_cot.ShareCotDialogFragment
import ai.evtalix.msdk.models.flight_plan.drawAircraftIcon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope

import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotation
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.CircleAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createCircleAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPolylineAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.turf.TurfMeasurement

import dji.sdk.keyvalue.value.common.LocationCoordinate2D

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class PilotMapFragment : Fragment() {

    /**
     * Scoped to the activity, so the map shares its state, including mapExpanded, cotPosition and
     * cameraLocation, with other screens of that activity.
     */
    internal val viewModel: PilotViewModel by activityViewModels { PilotViewModelFactory(this) }
    internal val mapViewModel: PilotMapViewModel by viewModels { PilotMapViewModelFactory(this) }

    internal lateinit var mapView: MapView

    /**
     * Shared by the aircraft, home point and cotIcon markers, so a setting on this manager applies
     * to all three.
     */
    private lateinit var annotationManager: PointAnnotationManager
    private lateinit var circleAnnotationManager: CircleAnnotationManager

    // keep track of the various markers on map
    private var lastDroneLocation: Point? = null
    /**
     * The aircraft marker; null until the first drone fix after a resume, because onPause deletes
     * it.
     */
    private var defaultPoint: PointAnnotation? = null
    private var cursorOnTargetAnnotation: CircleAnnotation? = null
    private var homepointIcon: PointAnnotation? = null
    private var cotIcon: PointAnnotation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_pilot_map, container, false)

        mapView = view.findViewById(R.id.mapContainerView)

        // Each annotation kind gets its own manager, created once per view; any of the lateinit
        // managers read before this point throws UninitializedPropertyAccessException.
        polygonAnnotationManager = mapView.annotations.createPolygonAnnotationManager()
        polygonBoundaryAnnotationManager = mapView.annotations.createPolylineAnnotationManager()
        polylineAnnotationManager = mapView.annotations.createPolylineAnnotationManager()
        waypointAnnotationManager = mapView.annotations.createPointAnnotationManager()

        circleAnnotationManager = mapView.annotations.createCircleAnnotationManager()
        annotationManager = mapView.annotations.createPointAnnotationManager()

        copyCOTButton = view.findViewById(R.id.btnCopyCursorOnTarget)
        // Returning false leaves the tap unconsumed. With no buffer of replayed values, a tap made
        // while nothing collects is dropped, and only one tap is held for a slow collector.
        mapView.gestures.addOnMapClickListener { simpleClickListener.tryEmit(it); false }
        copyCOTButton.setOnClickListener { copyCotPositionToClipboard() }

        mapView.addOnLayoutChangeListener { _, left, _, right, _, _, _, oldRight, _ ->
            // Re-apply the expanded layout when the map grows wider while expanded
            if (right > oldRight && viewModel.mapExpanded.value == true) {
                // This runs in the view model's scope, not the view's, so it is not cancelled when
                // this view is destroyed.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    expandMapLayout()
                }
            }
        }

        return view
    }

    @Suppress("SpellCheckingInspection")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Example: while expanded, with a 48 px right inset and 24 dp equal to 48 px, the
        // attribution sits bottom-end 48 px from the edge and the logo 96 px from it. When
        // collapsed, the attribution moves to top-end and both margins are 0.
        ViewCompat.setOnApplyWindowInsetsListener(mapView) { _, insets ->
            val isMapExpanded = viewModel.mapExpanded.value ?: false
            val safeArea = insets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            val attributionPosition = if (isMapExpanded) Gravity.BOTTOM or Gravity.END else Gravity.TOP or Gravity.END
            val attributionMarginRight = if (isMapExpanded) safeArea.right.toFloat() else 0F
            val logoMarginRight = attributionMarginRight + if(isMapExpanded) UIUtils.convertDpToPixel(24F).toFloat() else 0f
            mapView.attribution.updateSettings {
                marginRight = attributionMarginRight
                position = attributionPosition
            }
            mapView.logo.updateSettings {
                marginRight = logoMarginRight
                position = Gravity.BOTTOM or Gravity.END
            }
            // The insets are handed back unchanged, so this listener only reads them.
            insets
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectViewFlows restarts each time the view reaches STARTED and is cancelled when
            // it drops below that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectViewFlows()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is attached on every resume and detached in onPause, so it is never
        // registered twice.
        viewModel.cameraLocation.observe(viewLifecycleOwner, cameraObserver)
        viewModel.initDrone()
        setupListeners()
    }

    override fun onPause() {
        super.onPause()
        viewModel.cameraLocation.removeObserver(cameraObserver)
        // The markers are rebuilt from the next location updates after resuming, because the
        // create paths start again from null fields.
        deleteHomepointAnnotation()
        deleteCOTAnnotation()
        deleteAircraftAnnotation()
    }

    private fun deleteHomepointAnnotation() {
        homepointIcon?.let {
            annotationManager.delete(it)
            homepointIcon = null
        }
    }
    private fun deleteCOTAnnotation() {
        cotIcon?.let {
            annotationManager.delete(it)
            cotIcon = null
        }
    }
    private fun deleteAircraftAnnotation() {
        defaultPoint?.let {
            annotationManager.delete(it)
            defaultPoint = null
        }
    }

    /**
     * Called from each onResume; the coroutines it starts end at the following pause, so each
     * resume has a single set.
     */
    private fun setupListeners() {
        // These run until the fragment pauses, like the launchUntilPaused block below.
        lifecycleScope.launchUntilPaused(this) {
            launch { mapViewModelListener1() }
            launch { mapViewModelListener2() }
            launch { mapViewModelListener3() }
        }
        setupMapListeners()
    }

    private fun setupMapListeners() {
        lifecycleScope.launchUntilPaused(this) {
            // Four map listeners run on Main, one on IO, and the last two use whatever dispatcher
            // the launchUntilPaused scope supplies.
            launch(Dispatchers.Main) { mapListener1() }
            launch(Dispatchers.Main) { mapListener2() }
            launch(Dispatchers.Main) { mapListener3() }
            launch(Dispatchers.Main) { mapListener4() }
            launch(Dispatchers.IO) { mapListener5() }
            launch { mapListener6() }
            launch { mapListener7() }
        }
    }

    /**
     * The current aircraft annotation is passed in, and whatever drawAircraftIcon returns becomes
     * the tracked marker.
     */
    private fun setMarker(currentPosition: Point, droneYaw: Double) {
        this.defaultPoint = annotationManager.drawAircraftIcon(
            requireContext(), currentPosition, droneYaw, defaultPoint)
    }

    // COT
    internal fun setCOTPosition(position: Point?) {
        // Any old circle is removed first, so a null position simply clears the cursor-on-target
        // mark.
        cursorOnTargetAnnotation?.let {
            circleAnnotationManager.delete(it)
            cursorOnTargetAnnotation = null
        }
        position?: return
        // A red circle of radius 5 is drawn at the new position.
        val circleAnnotationOptions: CircleAnnotationOptions = CircleAnnotationOptions()
            .withPoint(position)
            .withCircleRadius(5.0)
            .withCircleColor(ContextCompat.getColor(requireContext(), ai.evtalix.aircontrol2.R.color.red))
        cursorOnTargetAnnotation?.let {
            circleAnnotationManager.delete(it)
            cursorOnTargetAnnotation = null
        }
        cursorOnTargetAnnotation = circleAnnotationManager.create(circleAnnotationOptions)
    }

    private fun setHomepointMarker(position: Point) {
        // This sets map rotation alignment on the shared manager, so the aircraft icon is affected
        // too.
        annotationManager.iconRotationAlignment = IconRotationAlignment.MAP

        var point = homepointIcon
        // The home icon is created only once per resume; after that, only its point is moved and
        // updated.
        if (point == null) {
            val pointAnnotationOptions: PointAnnotationOptions = PointAnnotationOptions()
                .withPoint(position)
                .withIconRotate(1.0)
                .withIconImage(UIUtils.bitmapFromDrawableRes(requireContext(), R.drawable.uxsdk_ic_home))
                .withSymbolSortKey(0.0)
            point = annotationManager.create(pointAnnotationOptions)
            homepointIcon = point
        }
        point?.apply {
            this.point = position
            annotationManager.update(this)
        }
    }

    /**
     * A null heading draws the aircraft with yaw 0.
     */
    internal fun handleDroneLocationChange(position: Point?, heading: Double?) {
        val droneCurrentYaw = heading ?: 0.0
        position?.let {
            this.setMarker(it, droneCurrentYaw)
            val cameraPos = mapView.mapboxMap.cameraState.center
            // The camera follows only when the drone moved more than 1 foot since the last fix and
            // the camera centre is at least DISTANCE_THRESHOLD feet from the drone. For example, a
            // 5 ft move with the camera 150 ft away posts an event, while the same move with the
            // camera 50 ft away does not. The first fix never moves the camera, because there is
            // no earlier point to compare.
            lastDroneLocation?.let { lastPoint ->
                val droneMoved =
                    TurfMeasurement.distance(it, lastPoint).convertKilometersToFeet() > 1
                val cameraMoved =
                    TurfMeasurement.distance(cameraPos, it).convertKilometersToFeet() >= DISTANCE_THRESHOLD
                if (droneMoved && cameraMoved) {
                    viewModel.cameraLocation.postValue(
                        SingleEvent(it)
                    )
                }
            }
        }
        // A null position clears the last fix, so the next fix after it cannot move the camera.
        lastDroneLocation = position
    }

    internal fun handleHomepointUpdate(homepointLocation: LocationCoordinate2D?) {
        // A null home location leaves any existing home marker where it is.
        homepointLocation ?: return
        val homepointPosition = Point.fromLngLat(homepointLocation.longitude, homepointLocation.latitude)
        setHomepointMarker(homepointPosition)
    }

    // shed
    private var shedPolylineAnnotation: PolylineAnnotation? = null
    private var shedPolygonAnnotation: PolygonAnnotation? = null

    /**
     * The old fill and outline are always removed, so passing null just clears the shaded area.
     */
    internal fun handleShedChange(shedPolygon: Polygon?) {
        shedPolygonAnnotation?.let {
            polygonAnnotationManager.delete(it)
            shedPolygonAnnotation = null
        }
        shedPolylineAnnotation?.let {
            polylineAnnotationManager.delete(it)
            shedPolylineAnnotation = null
        }
        shedPolygon?: return
        // The fill uses every ring, at 50% opacity.
        val newShedPolygon = PolygonAnnotationOptions()
            .withPoints(shedPolygon.coordinates())
            .withFillColor(ContextCompat.getColor(requireContext(), ai.evtalix.aircontrol2.R.color.airspace_laanc_approved))
            .withFillOpacity(0.5)
        // Only the first ring, which is the outer ring in GeoJSON, is outlined. A polygon with no
        // rings gives an empty line.
        val newShedPolyline = PolylineAnnotationOptions()
            .withPoints(shedPolygon.coordinates().firstOrNull() ?: listOf())
            .withLineColor(ContextCompat.getColor(requireContext(), ai.evtalix.aircontrol2.R.color.airspace_laanc_approved))
            .withLineWidth(3.0)
        shedPolygonAnnotation = polygonAnnotationManager.create(newShedPolygon)
        shedPolylineAnnotation = polylineAnnotationManager.create(newShedPolyline)
    }

    // COT
    private fun copyCotPositionToClipboard() {
        // Nothing happens until the view model has a cursor-on-target position.
        val cameraPosition = viewModel.cotPosition.value ?: return
        // Both coordinates pass through trim(6) before use, so the clipboard text, the share URL
        // and the dialog all show the same values.
        val lat = cameraPosition.latitude().trim(6)
        val lon = cameraPosition.longitude().trim(6)

        val shareUrl = ShareLocationHelper.getUrl(ShareLocationProvider.GOOGLE_MAPS, lat, lon)

        val clipboard: ClipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip text is "lat, lon", while the dialog below receives the map share URL built
        // from the same values.
        val clip = ClipData.newPlainText(
            getString(ai.evtalix.aircontrol2.R.string.cursor_on_target_position),
            "$lat, $lon"
        )
        clipboard.setPrimaryClip(clip)

        // The dialog opens only after the clipboard is set, so the position is already copied when
        // the dialog appears.
        ShareCotDialogFragment
            .newInstance(lat, lon, shareUrl)
            .show(parentFragmentManager, "ShareCotDialogFragment")
    }

    // internal vals
    internal var waypointAnnotationList: List<PointAnnotation>? = null
    /**
     * These internal annotation fields and their managers are not written anywhere in this class
     * except where the managers are created.
     */
    internal var waypointPolylineAnnotation: PolylineAnnotation? = null
    internal var polygonBoundaryAnnotation: PolylineAnnotation? = null
    internal var polygonAnnotation: PolygonAnnotation? = null

    internal lateinit var waypointAnnotationManager: PointAnnotationManager
    internal lateinit var polylineAnnotationManager: PolylineAnnotationManager
    internal lateinit var polygonBoundaryAnnotationManager: PolylineAnnotationManager
    internal lateinit var polygonAnnotationManager: PolygonAnnotationManager

    internal lateinit var copyCOTButton: CircularIconButton

    /** Taps on the map, as the points tapped; a tap is not consumed. */
    internal val simpleClickListener = MutableSharedFlow<Point>(extraBufferCapacity = 1)

    /**
     * The observer acts only when getContentIfNotHandled yields a point, so a repeated delivery of
     * the same event does not move the camera again.
     */
    private val cameraObserver = Observer<SingleEvent<Point>> { cameraEvent ->
        cameraEvent?.getContentIfNotHandled()?.let { position ->
            val defaultZoomLevel = 15.0
            var cameraOptionsBuilder = CameraOptions.Builder()
                .center(position)
            // Zoom is set to 15 only when no flight plan is uploaded; otherwise the current zoom
            // is kept and only the centre moves.
            if (!viewModel.hasUploadedFlightPlan.value) {
                cameraOptionsBuilder = cameraOptionsBuilder.zoom(defaultZoomLevel)
            }
            val cameraOptions = cameraOptionsBuilder.build()
            // Each recentre eases over 200 ms.
            val animationOptions = MapAnimationOptions.Builder().duration(200).build()
            mapView.mapboxMap.easeTo(cameraOptions, animationOptions)
        }
    }

    companion object {
        /**
         * This is compared, in feet after convertKilometersToFeet, against the gap between the
         * camera centre and the drone in handleDroneLocationChange.
         */
        const val DISTANCE_THRESHOLD = 100
        const val TAG = "PilotMapFragment"
    }

}
