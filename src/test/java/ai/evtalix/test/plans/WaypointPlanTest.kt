/*
 * Robolectric tests that drive the waypoint flight-plan editor through its view model, its map pin
 * handles, its Compose menus and its save flow. Each test calls editor() first, which sets
 * activity. fragment, vm and wps are getters read again on every use, so they follow whatever
 * screen and waypoint list are current. Waypoints come from tap or route, which let a test go on
 * only once the new waypoint has landed in the list. Saving runs through the folder picker with
 * Plans.pick, and the written KMZ is read back with Plans.kmz so its contents can be checked.
 */
package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.R as M
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.ScreenMeasurement
import ai.evtalix.msdk.features.flight_plan.waypoint.CreateEditWaypointFlightPlanFragment
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.ToggleFieldType
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.plans.Plans.byId
import ai.evtalix.test.Program.screen
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryFragment
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The qualifiers give every test in the class the same landscape 960x540dp xhdpi screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class WaypointPlanTest : ProgramTest() {
    /**
     * An empty compose rule launches no activity of its own; the activity comes from Plans.open,
     * and the rule only finds and acts on the Compose nodes inside it.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private lateinit var activity: MainActivity
    /**
     * Cast again on every read, so this fails with a ClassCastException whenever the current
     * screen is not the waypoint editor.
     */
    private val fragment get() = activity.screen() as CreateEditWaypointFlightPlanFragment
    private val vm get() = fragment.viewModel
    private val wps get() = vm.waypointList.value
    private val meters = MeasurementUnit.Distance.ShortDistance.Meters

    /**
     * Every other helper reads activity, so each test must call this before anything else.
     */
    private fun editor() {
        activity = Plans.open(R.id.createEditWaypointFlightPlanFragment)
    }

    /** A map tap that adds a waypoint, waited for until its location is filled in. */
    private fun tap(lat: Double, lon: Double) {
        // The count is taken before the tap so the wait below can tell the new waypoint apart from
        // the ones already there.
        val size = wps.size
        Plans.tap(activity, lat, lon)
        // The latitude is compared with exact double equality, so the waypoint must carry the
        // tapped value unchanged, not a rounded one.
        Plans.until("waypoint") { wps.size == size + 1 && wps.last().latitude == lat }
    }

    /**
     * Puts n waypoints on one longitude, 0.001 degree of latitude apart: n = 3 gives 36.070,
     * 36.071 and 36.072, tapped in that order.
     */
    private fun route(n: Int = 3) = (0 until n).forEach { tap(36.07 + it * 0.001, -75.71) }

    private fun lats() = wps.map { it.latitude }

    /**
     * The first point manager that Plans finds; these tests use it for the waypoint pins.
     */
    private fun handles() = Plans.pointManagers(activity)[0]

    private fun text(id: Int, vararg args: Any) = activity.getString(id, *args)

    /**
     * Clicks through the semantics action rather than a touch, then waits for idle so the next
     * lookup sees the recomposed UI.
     */
    private fun press(text: String) {
        rule.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun menu(icon: Int) = rule.onNodeWithContentDescription(text(icon)).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Runs the node's GetTextLayoutResult action into a list and returns the text-style colour of
     * the one result; single() throws unless exactly one layout result comes back.
     */
    private fun color(node: SemanticsNode) = mutableListOf<TextLayoutResult>()
        .also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single().layoutInput.style.color


    /** Taps add waypoints with the route's settings; tap selects, drag moves, reverse, delete; edit off ignores taps. */
    @Test
    fun `edits waypoints on the map`() {
        editor()
        // The delete runs before any tap, so the list must end up empty whether the editor opened
        // with one selected waypoint or with none.
        vm.onDeleteSelectedPoint()
        assertEquals(0, wps.size)
        route()
        // Indices follow tap order, starting from 0.
        assertEquals(listOf(0, 1, 2), wps.map { it.index })
        // A tapped waypoint takes the route's current relative altitude.
        assertEquals(vm.flightPlan.value.relativeAltitude, wps[1].relativeAltitude)
        Plans.until("only the last tapped selected") { vm.selectedWaypointIndex.value == 2 }
        Plans.until("handles") { handles().annotations.size == 3 }

        handles().click(handles().byId(0))
        Plans.until("selected") { vm.selectedWaypointIndex.value == 0 }
        // The drag waits until the selected pin reports itself draggable.
        Plans.until("draggable") { handles().byId(0).isDraggable }
        handles().drag(handles().byId(0),
            com.mapbox.geojson.Point.fromLngLat(-75.72, 36.06))
        Plans.until("moved") { wps[0].longitude == -75.72 }

        // before holds the tap-order latitudes, 36.070, 36.071 and 36.072, so the reversal can be
        // checked against it.
        val before = lats()
        vm.onAddAction(WaypointActionType.TAKE_PHOTO, wps[0])
        vm.onReverseWaypoints()
        Plans.until("reversed") { lats() == before.reversed() }
        // Selection follows the waypoint across the reversal: waypoint 0 becomes index 2 in a list
        // of three.
        assertEquals(2, vm.selectedWaypointIndex.value)
        assertEquals("the photo moves with its waypoint", listOf(0, 0, 1), wps.map { it.actionList.size })
        // Each pin still stands for the waypoint it is drawn at: a tap on the first waypoint's pin selects it.
        handles().click(handles().annotations.single { it.point.latitude() == wps[0].latitude })
        Plans.until("first selected") { vm.selectedWaypointIndex.value == 0 }
        // Going back from index 0 wraps around to the last index, 2.
        vm.onPreviousWaypoint()
        Plans.until("last selected") { vm.selectedWaypointIndex.value == 2 }
        Program.idle(200)
        // The map's point list must mark the same index as selected as the view model does.
        assertEquals(2, vm.mapPointList.value.indexOfFirst { it.isSelected })

        // This removes index 2, which was the first waypoint tapped, so the first two entries of
        // the reversed list remain.
        vm.onDeleteSelectedPoint()
        Plans.until("deleted") { wps.size == 2 }
        assertEquals(before.reversed().take(2), lats())

        // With map editing off, a tap adds nothing. Editing is turned back on afterwards so the
        // deletes below run in the usual state.
        vm.onToggleEditMap()
        assertFalse(vm.isEditMapEnabled.value)
        Plans.tap(activity, 36.09, -75.70)
        Program.idle(200)
        assertEquals(2, wps.size)
        vm.onToggleEditMap()

        vm.onDeleteSelectedPoint()
        Plans.until("one left") { wps.size == 1 }
        vm.onDeleteSelectedPoint()
        Plans.until("none left") { wps.isEmpty() }
        // Deleting the last waypoint sends the menu back to route settings.
        assertEquals(FlightPlanMenuState.ROUTE_SETTINGS, vm.menuState.value)
    }

    /** Route settings parse on done (invalid text reverts) and reach following waypoints; per-waypoint values, lat/long clamps, next/previous wrap. */
    @Test
    fun `edits route and waypoint settings`() {
        editor()
        route()
        vm.onCameraSelected(WaypointMissionCameraModelOption.MAVIC_3T)
        assertEquals(WaypointMissionCameraModelOption.MAVIC_3T, vm.flightPlan.value.selectedCameraModel)
        val altitude = vm.flightPlan.value.relativeAltitude
        // "high" is not a number; on done, the stored altitude stays, and the screen field must no
        // longer be flagged invalid.
        vm.onFieldChange(MultiInputFieldType.ALTITUDE, ScreenMeasurement(meters, "high"))
        vm.onFieldDone(MultiInputFieldType.ALTITUDE)
        assertEquals(altitude, vm.flightPlan.value.relativeAltitude)
        assertFalse(vm.routeSettingsScreenInfo.value.relativeAltitude.isInvalidNumber())

        val first = wps[0]
        // Waypoint 0 stops following the route altitude and gets 50 m of its own. The route's
        // later 80 m then reaches waypoint 1, which still follows, but not waypoint 0.
        vm.onFieldToggle(ToggleFieldType.FOLLOW_ROUTE_ALTITUDE, false, first)
        vm.onFieldChange(MultiInputFieldType.ALTITUDE, Measurement(meters, 50.0), wps[0])
        vm.onFieldChange(MultiInputFieldType.ALTITUDE, ScreenMeasurement(meters, "80"))
        vm.onFieldDone(MultiInputFieldType.ALTITUDE)
        Program.idle()
        assertEquals(80.0, vm.flightPlan.value.relativeAltitude.getValue(meters), 0.01)
        assertEquals(80.0, wps[1].relativeAltitude.getValue(meters), 0.01)
        assertEquals(50.0, wps[0].relativeAltitude.getValue(meters), 0.01)

        // A non-numeric speed is reverted the same way on done.
        vm.onFieldChange(MultiInputFieldType.SPEED, ScreenMeasurement(MeasurementUnit.Speed.MetersPerSecond, "x"), wps[1])
        vm.onFieldDone(MultiInputFieldType.SPEED, wps[1])
        assertFalse(vm.settingsScreenInfo.value.speed.isInvalidNumber())
        // Out-of-range coordinates are clamped: latitude 95 becomes 90, and longitude -200 becomes
        // -180.
        vm.onFieldChange(MultiInputFieldType.LATITUDE, "95", wps[1])
        vm.onFieldDone(MultiInputFieldType.LATITUDE, wps[1])
        vm.onFieldChange(MultiInputFieldType.LONGITUDE, "-200", wps[2])
        vm.onFieldDone(MultiInputFieldType.LONGITUDE, wps[2])
        Plans.until("clamped") { wps[1].latitude == 90.0 && wps[2].longitude == -180.0 }

        Plans.until("handles") { handles().annotations.size == 3 }
        handles().click(handles().byId(1))
        Plans.until("selected") { vm.selectedWaypointIndex.value == 1 }
        // Next from index 1 goes to 2, then wraps to 0; previous from 0 wraps back to 2.
        vm.onNextWaypoint()
        assertEquals(2, vm.selectedWaypointIndex.value)
        vm.onNextWaypoint()
        assertEquals(0, vm.selectedWaypointIndex.value)
        vm.onPreviousWaypoint()
        assertEquals(2, vm.selectedWaypointIndex.value)
    }

    /** The name field shows the plan's name; the menu of the last tapped waypoint sets its altitude and adds an action, which the saved KMZ holds. */
    @Test
    fun `edits a waypoint through its menu`() {
        editor()
        // The name field opens showing "Waypoint1"; it is renamed "Pier", which the saved row must
        // carry.
        rule.onNode(hasSetTextAction() and hasText("Waypoint1")).performTextReplacement("Pier")
        route(2)
        menu(R.string.waypoint_settings_icon)
        // The menu shows the title formatted with 2, the second and last tapped waypoint.
        rule.onNodeWithText(text(R.string.waypoint_d, 2)).assertExists()
        // After the second follow-route node is clicked, "+100" raises this waypoint's altitude
        // alone; the heights check below needs it to sit more than 20 above the first waypoint.
        rule.onAllNodesWithText(text(R.string.follow_route))[1].performSemanticsAction(SemanticsActions.OnClick)
        press("+100")
        press(text(R.string.no_actions_added))
        press(text(R.string.take_a_photo))
        // A decimal typed as the hover time is refused, and the stored time stays.
        vm.onAddAction(WaypointActionType.HOVER, wps[1])
        press(text(R.string.hover))
        // The hover starts at its default of 10. The value 1.5 is typed and confirmed with the IME
        // action.
        rule.onNode(hasSetTextAction() and hasText("10")).performTextReplacement("1.5")
        rule.onNode(hasSetTextAction() and hasText("1.5")).performImeAction()
        rule.waitForIdle()
        assertEquals(Measurement(MeasurementUnit.Time.Seconds, 10.0), wps[1].actionList.last().intData1)
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        Plans.until("row") { Plans.rows(activity).size == 1 }
        val row = Plans.rows(activity).single()
        assertEquals("Pier", row.missionName)
        // Splitting at each "<Placemark" and dropping the text before the first leaves one chunk
        // per waypoint, in route order.
        val placemarks = Plans.kmz(File(row.savePath)).getValue("wpmz/waylines.wpml").split("<Placemark").drop(1)
        // The !! throws if any placemark has no executeHeight element.
        val heights = placemarks.map { Regex("executeHeight>([-\\d.]+)<").find(it)!!.groupValues[1].toDouble() }
        assertTrue("$heights", heights[1] > heights[0] + 20)
        // Only the second waypoint, which got the photo action, holds takePhoto.
        assertEquals(listOf(false, true), placemarks.map { it.contains(">takePhoto<") })
    }

    /** The route menu's number fields show their value, and its help text reads on the black menu. */
    @Test
    fun `route menu texts are readable`() {
        editor()
        menu(R.string.route_settings_icon)
        rule.waitForIdle()
        // Every enabled text field must have a specified text colour, not Color.Unspecified, and
        // at least one such field must exist.
        val fields = rule.onAllNodes(hasSetTextAction() and isEnabled()).fetchSemanticsNodes().map(::color)
        assertTrue(fields.isNotEmpty() && fields.all { it.isSpecified })
        // useUnmergedTree finds the help text as its own node instead of merged into a parent
        // node.
        val help = color(rule.onNodeWithText(text(R.string.climb_to_start_message), useUnmergedTree = true).fetchSemanticsNode())
        // An alpha above 0.5 and a luminance above 0.3 keep the text light enough to read on
        // black.
        assertTrue("$help", help.alpha > 0.5f && help.luminance() > 0.3f)
    }

    /** Save in the unsaved-changes dialog saves into the picked folder, then leaves for the library, which lists the plan. */
    @Test
    fun `saves from the unsaved-changes dialog`() {
        editor()
        route(2)
        // Leaving with unsaved changes opens an AlertDialog; its positive button saves, so a
        // folder pick follows.
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Program.idle()
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        Plans.until("library") { activity.screen() is FlightPlanLibraryFragment }
        // The plan was never renamed, so the library lists it under the default name "Waypoint1".
        Plans.until("listed") { rule.onAllNodesWithText("Waypoint1").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A saved plan edited, then Save in the unsaved-changes dialog (refused with too few waypoints, then accepted): the editor is left once, the library and the KMZ hold the edit. */
    @Test
    fun `updates a saved plan from the unsaved-changes dialog`() {
        editor()
        route(2)
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        // A nonzero modification time together with no pending save prompt shows that the first
        // save finished.
        Plans.until("saved") { vm.flightPlan.value.lastModifiedTimestamp != 0L && !vm.needsSavePrompt.value }
        // Deleting the selected waypoint leaves one, which the dialog save refuses with the
        // waypoint-count error.
        vm.onDeleteSelectedPoint()
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Plans.until("refused") { Plans.toast() == text(R.string.waypoint_count_error) }
        // A new tap brings the plan back to two waypoints before the rename and the 80 m route
        // altitude.
        tap(36.075, -75.71)
        vm.onNameUpdate("Pier")
        vm.onNameDone()
        vm.onFieldChange(MultiInputFieldType.ALTITUDE, ScreenMeasurement(meters, "80"))
        vm.onFieldDone(MultiInputFieldType.ALTITUDE)
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Plans.until("library") { activity.screen() is FlightPlanLibraryFragment }
        val row = Plans.rows(activity).single()
        // The single row's file now carries the new name, so the update replaced the saved plan
        // instead of adding a second one.
        assertEquals("Pier.kmz", File(row.savePath).name)
        Plans.until("listed") { rule.onAllNodesWithText("Pier").fetchSemanticsNodes().isNotEmpty() }
        val heights = Regex("executeHeight>([-\\d.]+)<").findAll(Plans.kmz(File(row.savePath)).getValue("wpmz/waylines.wpml"))
        // Both waypoints follow the route, so both heights are 80, including the one tapped after
        // the first save.
        assertEquals(listOf(80.0, 80.0), heights.map { it.groupValues[1].toDouble() }.toList())
    }

    /** The layers button lies clear of My location: a finger tap on it opens Map settings. */
    @Test
    fun `map settings opens by a finger tap`() {
        editor()
        Plans.finger(activity, rule, "Change map layers")
        // The finger tap must have moved navigation to the destination labelled "Map settings".
        assertEquals("Map settings", NavHostFragment.findNavController(activity.screen()).currentDestination?.label)
    }

    /** Actions added with their defaults, edited within range, deleted, reordered; a stale waypoint is ignored. */
    @Test
    fun `adds, edits, deletes and reorders actions`() {
        editor()
        route(2)
        // A lambda rather than a value, so each call reads waypoint 0 again from the current list.
        val wp = { wps[0] }
        // A distance interval left open to the last waypoint counts a photo per interval in metres.
        vm.onAddAction(WaypointActionType.DISTANCE_INTERVAL_SHOT, wp())
        val interval = wp().actionList.single().intData1!!.getValue(meters)
        // With a 10 m interval on a 100 m route, for example, the summary must count at least 10
        // photos.
        Plans.until("interval photos") { vm.flightPlanSummary.value.run { photoCount >= flightDistance.getValue(meters) / interval } }
        vm.onActionDelete(wp().actionList.single(), wp())
        vm.onAddAction(WaypointActionType.TAKE_PHOTO, wp())
        vm.onAddAction(WaypointActionType.HOVER, wp())
        vm.onAddAction(WaypointActionType.TIMED_INTERVAL_SHOT, wp())
        vm.onAddAction(WaypointActionType.CAMERA_ZOOM, wp())
        vm.onAddAction(WaypointActionType.DISTANCE_INTERVAL_SHOT, wp())
        val actions = wp().actionList
        // The defaults: the photo carries "Waypoint1" as its text, hover is 10 s, the timed
        // interval 3 s, zoom 2x, and the distance interval is whatever getValidIntervalDistance
        // gives for 10 m at this waypoint's speed.
        assertEquals("Waypoint1", actions[0].textData)
        assertEquals(Measurement(MeasurementUnit.Time.Seconds, 10.0), actions[1].intData1)
        assertEquals(Measurement(MeasurementUnit.Time.Seconds, 3.0), actions[2].intData1)
        assertEquals(Measurement(MeasurementUnit.CameraZoom.Zoom, 2.0), actions[3].intData1)
        assertEquals(FlightPlanConstants.getValidIntervalDistance(Measurement(meters, 10.0), wp().speed).getValue(meters),
            actions[4].intData1!!.getValue(meters), 0.01)
        Plans.until("added toast") { Plans.toast() != null }

        // 100,000 s is past the hover range, so the stored value is clamped to the range's upper
        // end.
        vm.onActionUpdate(actions[1].updateIntData(Measurement(MeasurementUnit.Time.Seconds, 100_000.0)), wp())
        assertEquals(FlightPlanConstants.WAYPOINT_HOVER_RANGE_SEC.endInclusive, wp().actionList[1].intData1)
        // Removing the photo leaves hover, timed interval, zoom and distance interval.
        vm.onActionDelete(actions[0], wp())
        assertEquals(4, wp().actionList.size)
        // Moving index 0 to 3 puts the hover last and shifts the other three forward.
        vm.onActionOrderChange(0, 3, wp())
        assertEquals(listOf(WaypointActionType.TIMED_INTERVAL_SHOT, WaypointActionType.CAMERA_ZOOM, WaypointActionType.DISTANCE_INTERVAL_SHOT, WaypointActionType.HOVER),
            wp().actionList.map { it.type })

        // stale keeps the waypoint at index 1, the last one tapped and so the selected one. The
        // delete removes it, and the later add to it must leave waypoint 0's four actions as they
        // are.
        val stale = wps[1]
        vm.onDeleteSelectedPoint()
        Plans.until("deleted") { wps.size == 1 }
        vm.onAddAction(WaypointActionType.TAKE_PHOTO, stale)
        assertEquals(4, wp().actionList.size)
    }

    /** Validated, saved as a WPMZ KMZ into the picked folder with a row, updated in place, and loaded back read-only. */
    @Test
    fun `saves, updates and loads a waypoint plan`() {
        editor()
        tap(36.07, -75.71)
        // With UNKNOWN camera, the save stops at the aircraft error. With a camera chosen, the
        // single waypoint stops it at the count error, and no picker opens in either case.
        vm.onCameraSelected(WaypointMissionCameraModelOption.UNKNOWN)
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.until("aircraft toast") { Plans.toast() == activity.getString(R.string.select_aircraft_error) }
        vm.onCameraSelected(WaypointMissionCameraModelOption.MAVIC_3E)
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.until("count toast") { Plans.toast() == activity.getString(R.string.waypoint_count_error) }
        assertNull(Plans.picker(activity))
        // Refused from the unsaved-changes dialog too; the plain save below still stays in the editor.
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Program.idle()
        assertNull(Plans.picker(activity))
        // A second waypoint, carrying a photo action, makes the plan valid to save.
        tap(36.08, -75.71)
        vm.onAddAction(WaypointActionType.TAKE_PHOTO, wps[1])

        // A name shorter than three characters saves too.
        vm.onNameUpdate("ab")
        Plans.click(activity, M.id.saveMissionBtn)
        val folder = Plans.folder()
        Plans.pick(activity, Uri.fromFile(folder))
        Plans.until("row") { Plans.rows(activity).size == 1 }
        val row = Plans.rows(activity).single()
        assertEquals(FlightPlanType.WAYPOINT, row.type)
        assertEquals(2, row.waypointCount)
        // The file is named after the plan, in the picked folder.
        assertEquals(File(folder, "ab.kmz").absolutePath, row.savePath)
        assertTrue(Plans.kmz(File(row.savePath)).keys.containsAll(listOf("wpmz/template.kml", "wpmz/waylines.wpml")))
        // After the save, the editor reloads the stored plan, so the timestamp becomes nonzero
        // while the editor stays open.
        Plans.until("reloaded") { vm.flightPlan.value.lastModifiedTimestamp != 0L }
        Program.idle(300)
        assertTrue(activity.screen() is CreateEditWaypointFlightPlanFragment)

        // Saving a plan that is already stored needs no picker. The row is renamed, and the folder
        // holds only the renamed file; the old ab.kmz is gone.
        vm.onNameUpdate("Route 2")
        Plans.click(activity, M.id.saveMissionBtn)
        assertNull(Plans.picker(activity))
        Plans.until("updated") { Plans.rows(activity).single().missionName == "Route 2" }
        assertEquals(listOf("Route 2.kmz"), folder.list()!!.toList())

        val lats = wps.map { it.latitude }
        // Back leaves the editor, and the plan is reopened by its row id.
        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()
        Plans.edit(activity, R.id.createEditWaypointFlightPlanFragment, row.id)
        Plans.until("loaded") { vm.hasLoadedFlightPlan.value && wps.size == 2 }
        assertEquals("Route 2", vm.flightPlan.value.name)
        assertEquals(lats, wps.map { it.latitude })
        assertEquals(WaypointActionType.TAKE_PHOTO, wps[1].actionList.single().type)
        // A loaded plan opens with map editing off, so a tap adds no waypoint.
        assertFalse(vm.isEditMapEnabled.value)
        Plans.tap(activity, 36.09, -75.70)
        assertEquals(2, wps.size)
    }
}
