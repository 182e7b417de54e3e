package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.Dispatchers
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
