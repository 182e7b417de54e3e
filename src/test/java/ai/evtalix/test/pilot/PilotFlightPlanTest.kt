/*
 * Exercises PilotViewModel's flight-plan features together with the real FlightPlanRepository,
 * which is taken from the view model so that plans, seeds and progress go through the same
 * instance. Tests save plans into temporary folders and call fetchFlightPlans. They then wait on
 * the view model's state flows while StandInAircraft reports location, camera and mission
 * progress. The calls must follow a set order: a plan is selected before uploadFlightPlan does
 * anything, uploaded before togglePauseResumeFlightPlan starts it, and stopped before its progress
 * is saved. That saved progress is what makes a later upload offer to resume.
 */
package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.R as AircontrolR
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionMissionData
import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea
import ai.evtalix.aircontrol2.services.file_service.ScopedStorageService
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanRepository
import ai.evtalix.msdk.features.pilot.PilotViewModel
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanAction
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanMenuItem
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption.MAVIC_3E
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption.MAVIC_3T
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlanSummary
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.plans.Plans
import android.content.DialogInterface
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files

/** The flight-plan drawer and running a plan from the HUD. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class PilotFlightPlanTest : ProgramTest() {
    /**
     * The program starts when the test instance is built, so each test gets a fresh activity
     * before the fields below read its pilot screen.
     */
    private val activity = Program.start().get()
    private val vm = activity.pilot.viewModel
    /**
     * The private field is read by reflection so the test uses the same repository the view model
     * lists and uploads from.
     */
    private val repository = PilotViewModel::class.java.getDeclaredField("flightPlanRepository")
        .apply { isAccessible = true }.get(vm) as FlightPlanRepository
    /**
     * This is a getter so the nav host is looked up again on each use.
     */
    private val navController get() =
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController

    /** Saves a waypoint plan into a folder, as the waypoint editor does, and lets the drawer list it. */
    private fun savePlan(name: String, vararg points: Pair<Double, Double>, camera: WaypointMissionCameraModelOption = MAVIC_3E) = runBlocking(Dispatchers.IO) {
        // MAVIC_3E is the default camera; the first test saves one plan with MAVIC_3T so the
        // camera filter has something to drop.
        val plan = WaypointFlightPlan().updateCore(name = name).updatePayload(selectedCameraModel = camera)
        val waypoints = points.mapIndexed { i, (lat, lon) ->
            SingleFlightPlanWaypoint().updateFromMap(FlightPlanMapPointInfo(i, false, false, lat, lon)).updateCore(i)
        }
        // Each plan is saved into its own new temporary folder.
        val folder = Uri.fromFile(Files.createTempDirectory("plans").toFile())
        repository.saveWaypointFlightPlan(plan, folder, ScopedStorageService(activity), WaypointFlightPlanSummary(), waypoints)
        // The sleep spaces consecutive saves at least 5 ms apart; the first test relies on the
        // later save being listed first.
        Thread.sleep(5)
    }

    /** The resume dialog the pilot screen shows, while it shows. */
    private fun resumeDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun listed() = vm.flightPlanList.value.map { it.missionName }

    @Test
    fun `the drawer lists plans newest first, then nearest to the aircraft first`() {
        // Near is saved after Far, so while no aircraft location is known it lists first.
        savePlan("Far", 42.80 to -84.40, 42.801 to -84.40)
        savePlan("Near", 42.70 to -84.40, 42.701 to -84.40, camera = MAVIC_3T)
        vm.fetchFlightPlans()
        waitUntil { listed() == listOf("Near", "Far") }
        // The aircraft now sits on Far's first point, so the list reorders with the nearest plan
        // first.
        StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(42.80, -84.40, 10.0))
        waitUntil { listed() == listOf("Far", "Near") }
        val far = vm.flightPlanList.value.first()
        vm.setFlightPlan(far)
        waitUntil { vm.flightPlanWaypoints.value.size == 2 }
        assertEquals(far, vm.selectedFlightPlan.value)
        // The second loaded waypoint keeps the latitude of Far's second point.
        assertEquals(42.801, vm.flightPlanWaypoints.value[1].latitude, 1e-9)
        // The camera filter keeps the plans for the camera the aircraft reports (a Mavic 3E's).
        vm.toggleFlightPlanFilter()
        waitUntil { listed() == listOf("Far") }
    }

    @Test
    fun `create mapping from the drawer seeds the area editor with the mission area`() {
        // No mission in the session: nothing to seed from.
        vm.createMissionAreaFlightPlan(CreateFlightPlanAction.OnMenuItemSelected(CreateFlightPlanMenuItem.CreateMapping))
        // With no mission data in the session, nothing happens and the pilot screen stays current.
        Program.idle()
        assertEquals(AircontrolR.id.pilotFragment, navController.currentDestination?.id)
        // The ring is closed by repeating its first point.
        val ring = listOf(Point.fromLngLat(-84.40, 42.70), Point.fromLngLat(-84.39, 42.70), Point.fromLngLat(-84.39, 42.71), Point.fromLngLat(-84.40, 42.70))
        activity.app.flightSessionRepository().missionData.value =
            FlightSessionMissionData("Site A", EvtalixMissionArea(Polygon.fromLngLats(listOf(ring))))
        // The menu choice is only repeated after the mission detail has been built from the
        // session data.
        waitUntil { vm.pilotMissionDetail.value != null }
        vm.createMissionAreaFlightPlan(CreateFlightPlanAction.OnMenuItemSelected(CreateFlightPlanMenuItem.CreateMapping))
        waitUntil { navController.currentDestination?.id == AircontrolR.id.createEditAreaFlightPlanFragment }
        // The editor gets only a seed id; the seed itself is read back from the repository.
        val seedId = navController.currentBackStackEntry!!.arguments!!.getString("areaSeedId")!!
        val seed = repository.getFlightPlanSeed(seedId)!!
        // The title and ring reach the seed unchanged from the session's mission data.
        assertEquals("Site A", seed.flightPlanTitle)
        assertEquals(ring, seed.flightPlanPoints)
        assertEquals(MAVIC_3E, seed.cameraModel)
    }

    @Test
    fun `a selected plan uploads, starts, pauses, stops and offers to resume where it stopped`() {
        // Nothing selected: nothing uploads.
        vm.uploadFlightPlan()
        // Idling for 200 ms gives any upload time to reach the aircraft before checking that none
        // was pushed.
        Program.idle(200)
        assertNull(StandInAircraft.pushedMission)
        savePlan("Route", 42.70 to -84.40, 42.701 to -84.40, 42.702 to -84.40)
        vm.fetchFlightPlans()
        waitUntil { listed() == listOf("Route") }
        vm.setFlightPlan(vm.flightPlanList.value.first())
        vm.uploadFlightPlan()
        waitUntil { vm.hasUploadedFlightPlan.value }
        assertNotNull(StandInAircraft.pushedMission)
        // On an uploaded plan that has not started, the first toggle starts it.
        vm.togglePauseResumeFlightPlan()
        waitUntil { vm.flightPlanExecutionState.value == FlightPlanExecutionState.EXECUTING && vm.hasStartedFlightPlan.value }
        // Moving the mission on one step raises the progress above 0.
        StandInAircraft.advanceMission()
        waitUntil { vm.flightPlanExecutionProgress.value > 0 }
        // A second toggle pauses: the aircraft reports INTERRUPTED first, and then the view model
        // follows with PAUSED, so each is awaited on its own.
        vm.togglePauseResumeFlightPlan()
        waitUntil { StandInAircraft.missionState == WaypointMissionExecuteState.INTERRUPTED }
        waitUntil { vm.flightPlanExecutionState.value == FlightPlanExecutionState.PAUSED }
        // Stopping releases the upload and saves progress for this plan, which is checked right
        // after.
        vm.stopFlightPlan()
        waitUntil { !vm.hasUploadedFlightPlan.value }
        val planId = vm.selectedFlightPlan.value!!.id
        assertNotNull(runBlocking(Dispatchers.IO) { repository.getFlightPlanProgress(planId) })
        // Uploaded again with progress saved: the HUD asks whether to resume.
        vm.uploadFlightPlan()
        waitUntil { vm.hasUploadedFlightPlan.value }
        vm.togglePauseResumeFlightPlan()
        waitUntil { resumeDialog() != null }
        resumeDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { vm.flightPlanExecutionState.value == FlightPlanExecutionState.EXECUTING && vm.hasStartedFlightPlan.value }
        // Stopped while flying, one waypoint on: the next upload offers to resume from there.
        StandInAircraft.advanceMission()
        vm.stopFlightPlan()
        waitUntil { !vm.hasUploadedFlightPlan.value }
        // After this one-step advance, the saved progress records waypoint 2.
        assertEquals(2, runBlocking(Dispatchers.IO) { repository.getFlightPlanProgress(planId) }?.waypointId)
        vm.uploadFlightPlan()
        waitUntil { vm.hasUploadedFlightPlan.value }
        vm.togglePauseResumeFlightPlan()
        waitUntil { resumeDialog() != null }
    }

    @Test
    fun `an oblique area plan uploads, its progress rises across the chosen waylines to 100, the next upload shows 0`() {
        // isOrthoCollection set to false makes the area plan oblique.
        val plan = Plans.areaPlan().updateAreaDetails(isOrthoCollection = false)
        runBlocking(Dispatchers.IO) {
            // The area path is imported from the same plan and vertices it is saved with.
            repository.saveAreaFlightPlan(AreaFlightPath().apply { import(plan, Plans.vertices()) }, plan, Plans.vertices(), Uri.fromFile(Plans.folder()), ScopedStorageService(activity))
        }
        vm.fetchFlightPlans()
        waitUntil { listed() == listOf("Field") }
        vm.setFlightPlan(vm.flightPlanList.value.first())
        vm.uploadFlightPlan()
        waitUntil { vm.hasUploadedFlightPlan.value }
        vm.togglePauseResumeFlightPlan()
        // An area plan opens the segment picker rather than starting directly.
        waitUntil { vm.showSegmentPickerDialog.value }
        // As the route selector hands on the routes chosen.
        vm.startFlightPlan(setOf(0, 3, 4))
        waitUntil { vm.flightPlanExecutionProgress.value > 0 }
        val seen = mutableListOf(vm.flightPlanExecutionProgress.value)
        // The cap of 2,000 steps stops the loop if FINISHED never arrives.
        while (vm.flightPlanExecutionState.value != FlightPlanExecutionState.FINISHED && seen.size < 2000) {
            StandInAircraft.advanceMission()
            Program.idle()
            seen += vm.flightPlanExecutionProgress.value
        }
        // The list equals its sorted copy only if the progress never went down.
        assertEquals(seen.sorted(), seen)
        assertEquals(100, seen.last())
        // The finished plan is let go (the view model's reset) before it is uploaded again.
        waitUntil { !vm.hasUploadedFlightPlan.value }
        vm.uploadFlightPlan()
        waitUntil { vm.hasUploadedFlightPlan.value }
        // After the reset, a fresh upload starts from 0 progress.
        assertEquals(0, vm.flightPlanExecutionProgress.value)
    }
}
