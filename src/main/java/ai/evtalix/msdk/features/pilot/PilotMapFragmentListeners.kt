package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import com.mapbox.geojson.Point
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * The flows PilotMapFragment follows, by the names it launches them under. Each suspends until its
 * coroutine is cancelled.
 */
internal suspend fun PilotMapFragment.collectViewFlows() = observeMapExpandedInsets()

/** Refits the camera to the selected plan after the map grew; the camera moves on Main. */
internal suspend fun PilotMapFragment.expandMapLayout() = withContext(Dispatchers.Main) { fitCameraToFlightPlan() }

internal suspend fun PilotMapFragment.mapViewModelListener1() = observeMapStyleEvents()

internal suspend fun PilotMapFragment.mapViewModelListener2() = observeMetricUnits()

internal suspend fun PilotMapFragment.mapViewModelListener3() = UserLocationWatcher(this).watch()

internal suspend fun PilotMapFragment.mapListener1() = DroneLocationCollector(this).collect()

internal suspend fun PilotMapFragment.mapListener2() = HomePointWatcher(this).watch()

internal suspend fun PilotMapFragment.mapListener3() = observeCotButtonVisibility()

internal suspend fun PilotMapFragment.mapListener4() = CotPositionWatcher(this).watch()

internal suspend fun PilotMapFragment.mapListener5() = ShedChangeWatcher(this).watch()

internal suspend fun PilotMapFragment.mapListener6() = collectFlightPlanWaypoints()

internal suspend fun PilotMapFragment.mapListener7() = collectAreaFlightPlanVertices()

/** A tapped point becomes the map's centre. */
internal fun PilotMapFragment.handleNewWaypoint(point: Point) = viewModel.cameraLocation.postValue(SingleEvent(point))

/** True while the map is shown full size, when its tiles are drawn anew for the larger view. */
internal val PilotMapFragment.renderTile: Flow<Boolean> get() = viewModel.mapExpanded

/** Lays the map out again once the size change has settled, so it draws the tiles it now shows. */
internal suspend fun PilotMapFragment.renderTilesWithDelay() {
    delay(RENDER_TILES_DELAY_MS)
    mapView.requestLayout()
}

private const val RENDER_TILES_DELAY_MS = 300L
