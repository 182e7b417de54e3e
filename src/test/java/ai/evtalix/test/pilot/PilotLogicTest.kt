/*
 * Calls pilot logic directly, without the UI: the vision visibility rule, the mission detail built
 * from session data, and the fullscreen mode kept by DJIApplicationActionsServiceImp. The service
 * is created with a SharedPreferencesHelper seeded with a stored mode name. Its load runs in the
 * scope passed in, so each check first waits for the loaded mode before toggling. A stored name
 * that cannot be read is reported through that scope's exception handler.
 */
package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionMissionData
import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.features.pilot.buildPilotMissionDetail
import ai.evtalix.msdk.features.pilot.model.PilotVisionState
import ai.evtalix.msdk.features.pilot.pilotVisionState
import ai.evtalix.msdk.models.VisionAssistanceState
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.services.application.DJIApplicationActionsServiceImp
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.COMPACT
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.EXPANDED
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode.MINIMIZED
import ai.evtalix.msdk.ui.dji.vision_direction.model.VisionStatus
import ai.evtalix.test.ProgramTest
import androidx.test.core.app.ApplicationProvider
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.ComponentIndexType.FPV
import dji.sdk.keyvalue.value.common.ComponentIndexType.LEFT_OR_MAIN
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Pilot vision state, mission detail and the fullscreen toggle, through the real classes. */
@RunWith(RobolectricTestRunner::class)
class PilotLogicTest : ProgramTest() {
    @Test
    fun `vision shows only when available, enabled and an FPV camera exists`() {
        val on = VisionAssistanceState(VisionStatus.Available(true))
        // When vision is available and enabled and an FPV camera exists, the first argument is
        // passed through as the Visible flag.
        assertEquals(PilotVisionState.Visible(true), pilotVisionState(true, on, listOf(LEFT_OR_MAIN, FPV)))
        assertEquals(PilotVisionState.Visible(false), pilotVisionState(false, on, listOf(FPV)))
        // Without an FPV camera in the list, vision is hidden even when available and enabled.
        assertEquals(PilotVisionState.Hidden, pilotVisionState(true, on, listOf(LEFT_OR_MAIN)))
        assertEquals(PilotVisionState.Hidden, pilotVisionState(true, VisionAssistanceState(VisionStatus.Available(false)), listOf(FPV)))
        // A default VisionAssistanceState is not Available, so vision is hidden.
        assertEquals(PilotVisionState.Hidden, pilotVisionState(true, VisionAssistanceState(), listOf(FPV)))
    }

    @Test
    fun `mission detail needs a title and an area`() {
        // About 100 m x 100 m at the equator.
        val d = 100.0 / 111_319.5
        // The ring has five points, with the first repeated to close the square.
        val square = Polygon.fromLngLats(listOf(listOf(
            Point.fromLngLat(0.0, 0.0), Point.fromLngLat(d, 0.0), Point.fromLngLat(d, d), Point.fromLngLat(0.0, d), Point.fromLngLat(0.0, 0.0)
        )))
        val area = EvtalixMissionArea(square)
        val detail = buildPilotMissionDetail(FlightSessionMissionData("Site A", area), CameraType.M3E)!!
        assertEquals("Site A", detail.missionTitle)
        assertEquals(area, detail.missionArea)
        // About 100 m × 100 m gives 10,000 m², allowed to be off by up to 100 m².
        assertEquals(10_000.0, detail.flightPlan.mappingArea.value, 100.0)
        // The start point is the square's centre, half a side, d / 2, on each axis.
        assertEquals(d / 2, detail.flightPlan.startLongitude, 1e-9)
        assertEquals(d / 2, detail.flightPlan.startLatitude, 1e-9)
        // The reported CameraType.M3E becomes the MAVIC_3E drone type.
        assertEquals(WaypointMissionCameraModelOption.MAVIC_3E, detail.flightPlan.droneType)
        // A missing title, a missing area or missing mission data each gives null.
        assertNull(buildPilotMissionDetail(FlightSessionMissionData(null, area), CameraType.M3E))
        assertNull(buildPilotMissionDetail(FlightSessionMissionData("Site A", null), CameraType.M3E))
        assertNull(buildPilotMissionDetail(null, CameraType.M3E))
    }

    /**
     * Dispatchers.Unconfined starts the service's load on the calling thread, so a readable stored
     * mode applies quickly.
     */
    private fun service(stored: String?, scope: CoroutineScope = CoroutineScope(Dispatchers.Unconfined)): DJIApplicationActionsServiceImp {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val prefs = SharedPreferencesHelper(context)
        // The mode is stored under "pilot_fullscreen_state" before the service is built, so the
        // service reads it on creation.
        prefs.putString("pilot_fullscreen_state", stored)
        return DJIApplicationActionsServiceImp(context, scope, prefs)
    }

    @Test
    fun `fullscreen toggles to minimized and back to the mode before, stored`() = runBlocking {
        val fromCompact = service("COMPACT")
        waitUntil { fromCompact.pilotFullscreenState.value.current == COMPACT }
        // From COMPACT, a toggle goes to MINIMIZED, and the next toggle returns to COMPACT.
        fromCompact.toggleFullscreen()
        assertEquals(MINIMIZED, fromCompact.pilotFullscreenState.value.current)
        fromCompact.toggleFullscreen()
        assertEquals(COMPACT, fromCompact.pilotFullscreenState.value.current)
        // A mode chosen twice keeps the mode before it.
        fromCompact.setFullscreenState(MINIMIZED)
        // Setting MINIMIZED a second time does not overwrite COMPACT as the mode before.
        fromCompact.setFullscreenState(MINIMIZED)
        fromCompact.toggleFullscreen()
        assertEquals(COMPACT, fromCompact.pilotFullscreenState.value.current)
        // After a restart in MINIMIZED there is no mode before it: back to EXPANDED.
        val reloaded = service("MINIMIZED")
        waitUntil { reloaded.pilotFullscreenState.value.current == MINIMIZED }
        reloaded.toggleFullscreen()
        assertEquals(EXPANDED, reloaded.pilotFullscreenState.value.current)
        // An unknown stored name fails the load.
        var failure: Throwable? = null
        // The exception thrown while loading "FULL" in this scope reaches the handler, which saves
        // it for the assertion.
        service("FULL", CoroutineScope(Dispatchers.Unconfined + CoroutineExceptionHandler { _, e -> failure = e }))
        waitUntil { failure != null }
        assertTrue(failure is IllegalArgumentException)
    }
}
