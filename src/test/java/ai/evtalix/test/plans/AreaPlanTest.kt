/*
 * Tests the area (mapping) flight plan editor under Robolectric. Map taps draw a polygon, and the
 * view model turns it into a mission path. The tests cover vertex editing, payload and detail
 * fields, the route start point and oblique segments, saving KMZ files into a picked folder with a
 * library row, loading stored or broken plans, seeding from a mission area, and the editor's
 * buttons. Most tests open the editor through Plans, set a payload and tap the square's corners,
 * then wait with Plans.until for asynchronous results such as computed paths, toasts or rows.
 * Paths are compared after rounding to 1e-7 degrees, so two computations of the same polygon match
 * exactly.
 */
package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.R as M
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea
import ai.evtalix.msdk.features.flight_plan.area.CreateEditAreaFlightPlanFragment
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.msdk.features.pilot.model.CreateFlightPlanAction
import ai.evtalix.test.ProgramTest
import com.mapbox.geojson.Polygon
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.FlightPlanMenuState
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.MultiInputFieldType
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionDroneTypeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionLensTypeOption
import ai.evtalix.test.Program
import ai.evtalix.test.plans.Plans.byId
import ai.evtalix.test.Program.screen
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.fragment.NavHostFragment
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class AreaPlanTest : ProgramTest() {
    /**
     * An empty Compose rule used only for finger taps and dialog clicks on Compose nodes. The
     * activity is started by Plans or Program, not by the rule.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Set by editor or by the test itself before any getter below is read.
     */
    private lateinit var activity: MainActivity
    /**
     * Getters, so each read finds the screen shown at that moment; the cast throws if another
     * screen is up.
     */
    private val fragment get() = activity.screen() as CreateEditAreaFlightPlanFragment
    private val vm get() = fragment.viewModel
    private fun points() = vm.mapPointList.value
    private fun plan() = vm.areaFlightPlan.value

    private fun editor(args: Bundle? = null) {
        // Opens the program on the area editor destination. args can carry a flightPlanUuid for a
        // plan to load.
        activity = Plans.open(R.id.createEditAreaFlightPlanFragment, args)
    }

    private fun payload() {
        // Drone, then camera; together they define the payload. A save without them gives
        // select_aircraft_error.
        vm.onDroneSelected(WaypointMissionDroneTypeOption.MAVIC_3_SERIES)
        vm.onCameraSelected(WaypointMissionCameraModelOption.MAVIC_3E)
        Program.idle()
    }

    /** A new plan with a payload and the square drawn by map taps, its path computed. */
    private fun drawn(points: List<Point> = Plans.square()) {
        editor()
        payload()
        // Each corner is one map tap, which adds a vertex while no start point is being chosen and
        // the plan is editable.
        points.forEach { Plans.tap(activity, it.latitude(), it.longitude()) }
        // The shown path must be the one the builder gives for the whole polygon (not an earlier, partial one).
        Plans.until("path") { vm.marginPolygonVertexList.value.isNotEmpty() && path() == round(AreaFlightPath().apply { import(plan(), points()) }.segment1) }
    }

    /**
     * The second point-annotation manager holds the vertex handles; the first holds the
     * start-point options, as the start-point test shows.
     */
    private val handles get() = Plans.pointManagers(activity)[1]

    /** The shown mission path, to 1e-7 degrees (what a saved file keeps). */
    private fun path() = round(vm.missionPoints.value)

    /**
     * Turns each coordinate into whole units of 1e-7 degree: a latitude of 36.0812345678 gives
     * 360812346.
     */
    private fun round(points: List<FlightPlanMapPointInfo>) = points.map { Math.round(it.latitude * 1e7) to Math.round(it.longitude * 1e7) }


    /** Taps add vertices, a tap selects one, a drag moves it and recomputes the path, deletes shrink the polygon. */
    @Test
    fun `draws and edits the polygon`() {
        drawn()
        // The square gives four vertices, and with them the plan has a valid geoid height.
        assertEquals(4, points().size)
        assertTrue(plan().altitudeInfo.hasValidGeoidHeight())
        Plans.until("vertex handles") { handles.annotations.size == 4 }
        // Approving the payload moves the menu to AREA_DETAILS.
        vm.onApprovePayload()
        assertEquals(FlightPlanMenuState.AREA_DETAILS, vm.menuState.value)

        handles.click(handles.byId(1))
        Program.idle()
        // Handle ids match vertex indexes: clicking id 1 selects only the second vertex.
        assertEquals(listOf(false, true, false, false), points().map { it.isSelected })

        val before = path()
        val far = Plans.square(400.0)[2]
        // The vertex is selected before it is dragged. The drag recomputes the path, which is
        // polled until it differs from the one before.
        handles.click(handles.byId(2))
        Program.idle()
        handles.drag(handles.byId(2), far)
        Plans.until("recomputed path") { path() != before }
        // The moved vertex takes the drag target's longitude to within 1e-9 degrees.
        assertEquals(far.longitude(), points()[2].longitude, 1e-9)

        handles.click(handles.byId(1))
        // No vertex is clicked between these deletes, yet each one shrinks the polygon. At three
        // vertices the menu stays in AREA_DETAILS; at two it falls back to PAYLOAD and the path
        // and margin polygon empty; one more delete invalidates the geoid height.
        vm.onDeleteSelectedPoint()
        Program.idle()
        assertEquals(3, points().size)
        assertEquals(FlightPlanMenuState.AREA_DETAILS, vm.menuState.value)
        vm.onDeleteSelectedPoint()
        Program.idle()
        assertEquals(FlightPlanMenuState.PAYLOAD, vm.menuState.value)
        Plans.until("path cleared") { vm.missionPoints.value.isEmpty() && vm.marginPolygonVertexList.value.isEmpty() }
        vm.onDeleteSelectedPoint()
        Plans.until("geoid invalidated") { !plan().altitudeInfo.hasValidGeoidHeight() }
        // Delete all clears both the vertices and their handles.
        vm.onDeleteAll()
        Program.idle()
        assertEquals(0, points().size)
        assertEquals(0, handles.annotations.size)
    }

    /** The payload step, typed fields parsed on done (invalid text reverts), clamps and steppers. */
    @Test
    fun `edits payload and details`() {
        editor()
        payload()
        Plans.square().forEach {
            Plans.tap(activity, it.latitude(), it.longitude())
            // Approve runs after every tap. While there are too few vertices it shows
            // please_define_mapping_area, and after the last corner the menu reaches AREA_DETAILS.
            vm.onApprovePayload()
        }
        Plans.until("toast") { Plans.toast() == activity.getString(R.string.please_define_mapping_area) }
        assertEquals(FlightPlanMenuState.AREA_DETAILS, vm.menuState.value)

        vm.onNameUpdate("North field")
        vm.onNameDone()
        Program.idle()
        assertEquals("North field", fragment.nameTextView.text.toString())
        // An empty name is refused on done, so "North field" is kept.
        vm.onNameUpdate("")
        vm.onNameDone()
        assertEquals("North field", plan().name)

        // Typed text is held as entered in areaScreenInfo while the plan keeps 0. On done, 400 is
        // parsed, clamped to 359 and written back as text.
        vm.onFieldChange(MultiInputFieldType.COURSE_ANGLE, "400")
        assertEquals("400", vm.areaScreenInfo.value.courseAngle)
        assertEquals(0, plan().courseAngle)
        vm.onFieldDone(MultiInputFieldType.COURSE_ANGLE)
        Program.idle()
        assertEquals(359, plan().courseAngle)
        assertEquals("359", vm.areaScreenInfo.value.courseAngle)
        // Text that does not parse reverts to the last value, 359.
        vm.onFieldChange(MultiInputFieldType.COURSE_ANGLE, "north")
        vm.onFieldDone(MultiInputFieldType.COURSE_ANGLE)
        assertEquals("359", vm.areaScreenInfo.value.courseAngle)

        // On done, 95 is clamped to 90.
        vm.onFieldChange(MultiInputFieldType.FRONTAL_OVERLAP_RATIO, "95")
        vm.onFieldDone(MultiInputFieldType.FRONTAL_OVERLAP_RATIO)
        assertEquals(90, plan().frontalOverlapRatio)
        val side = plan().sideOverlapRatio
        // Steppers apply at once: -5 lowers side overlap by 5, and -500 stops at the floor of 10.
        vm.onFieldStep(MultiInputFieldType.SIDE_OVERLAP_RATIO, -5.0)
        assertEquals(side - 5, plan().sideOverlapRatio)
        vm.onFieldStep(MultiInputFieldType.SIDE_OVERLAP_RATIO, -500.0)
        assertEquals(10, plan().sideOverlapRatio)

        val altitude = plan().altitudeInfo.routeAltitude
        vm.onAltitudeModeChange(WaypointMissionAltitudeModeOption.AGL)
        assertEquals("a switch between relative modes keeps the altitude", altitude, plan().altitudeInfo.routeAltitude)
        vm.onAltitudeModeChange(WaypointMissionAltitudeModeOption.ASL)
        assertEquals(WaypointMissionAltitudeModeOption.ASL, plan().altitudeInfo.altitudeMode)
        // A WIDE lens leaves the MAVIC_3E payload undefined.
        vm.onLensSelected(WaypointMissionLensTypeOption.WIDE)
        assertFalse(plan().isPayloadDefined())
    }

    /** A start option tapped and set reroutes the segment; cancel keeps the route; oblique segments show their own path. */
    @Test
    fun `chooses the route start point and segments`() {
        drawn()
        val route = path()
        // Choosing the start point collapses the menu and replaces the vertex handles with four
        // start options.
        vm.onRouteStartPoint()
        Program.idle()
        assertFalse(fragment.isMenuExpanded.value)
        val options = Plans.pointManagers(activity)[0]
        Plans.until("start options") { options.annotations.size == 4 && handles.annotations.isEmpty() }
        // A map tap while choosing adds no vertex.
        Plans.tap(activity, 36.08, -75.70)
        assertEquals(4, points().size)

        // An annotation id that matches no option leaves the first option selected.
        vm.onStartPointSelected(PointAnnotation(99, Point.fromLngLat(0.0, 0.0)))
        assertEquals(0, vm.possibleStartPoints.value.indexOfFirst { it.isSelected })
        options.click(options.byId(3))
        assertEquals(3, vm.possibleStartPoints.value.indexOfFirst { it.isSelected })
        // Cancel restores the first option and leaves the original path in place.
        vm.onRouteStartPointCancel()
        assertEquals(0, vm.possibleStartPoints.value.indexOfFirst { it.isSelected })
        assertEquals(route, path())

        vm.onRouteStartPoint()
        Program.idle()
        // Option 3 is captured before it is set; the new path then begins at it, compared after
        // the same rounding.
        val end = vm.possibleStartPoints.value[3]
        options.click(options.byId(3))
        vm.onRouteStartPointSet()
        Plans.until("rerouted") { path() != route }
        assertFalse(vm.isSettingStartPoint.value)
        assertEquals(Math.round(end.latitude * 1e7) to Math.round(end.longitude * 1e7), path().first())

        // Passing false switches the collection type to oblique, and the margin polygon appears
        // with more than two vertices.
        vm.onCollectionTypeToggle(false)
        Plans.until("oblique paths") { vm.marginPolygonVertexList.value.size > 2 }
        // Segment 3 shows a path whose set of points differs from the first route's, and the
        // summary counts photos.
        vm.onSegmentSelected(3)
        Plans.until("segment 3") { path().isNotEmpty() && path().toSet() != route.toSet() }
        assertTrue(vm.summary.value.photoCount > 0)
    }

    /** A new plan is validated, saved into the picked folder as a KMZ with a row; a saved plan is rewritten in place. */
    @Test
    fun `saves and updates an area plan`() {
        editor()
        // Save checks run in order: first a missing aircraft, then a missing valid area, and no
        // folder picker opens while either fails.
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.until("aircraft toast") { Plans.toast() == activity.getString(R.string.select_aircraft_error) }
        payload()
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.until("area toast") { Plans.toast() == activity.getString(R.string.invalid_area_error) }
        assertNull(Plans.picker(activity))
        // Clears the vertices left from the earlier tries, then draws the square.
        vm.onDeleteAll()
        Plans.square().forEach { Plans.tap(activity, it.latitude(), it.longitude()) }
        Plans.until("path") { vm.missionPoints.value.isNotEmpty() }
        vm.onNameUpdate("North field")
        // The first save of a new plan asks for a folder, which Plans.pick answers with a file
        // URI.
        Plans.click(activity, M.id.saveMissionBtn)
        val folder = Plans.folder()
        Plans.pick(activity, Uri.fromFile(folder))
        Plans.until("row") { Plans.rows(activity).size == 1 }
        val row = Plans.rows(activity).single()
        assertEquals(FlightPlanType.MAPPING, row.type)
        assertEquals("North field", row.missionName)
        // The file is named after the plan and placed in the picked folder.
        assertEquals(File(folder, "North field.kmz").absolutePath, row.savePath)
        val kmz = Plans.kmz(File(row.savePath))
        // The KMZ holds exactly the template and waylines entries.
        assertEquals(setOf("wpmz/template.kml", "wpmz/waylines.wpml"), kmz.keys)
        val corner = Plans.square()[2]
        // KML writes each coordinate longitude first, then latitude and altitude, here 0.
        assertTrue(kmz.getValue("wpmz/template.kml").contains("${corner.longitude()},${corner.latitude()},0"))
        // The plan counts as saved once no prompt is needed and a modification time is set.
        Plans.until("saved") { !vm.needsSavePrompt.value && plan().lastModifiedTimestamp != 0L }

        // Saved right after the switch to oblique, while its paths may still be computed: it waits for them.
        vm.onCollectionTypeToggle(false)
        vm.onNameUpdate("South field")
        Plans.click(activity, M.id.saveMissionBtn)
        // A saved plan is rewritten without asking for a folder again.
        assertNull(Plans.picker(activity))
        Plans.until("updated row") { Plans.rows(activity).single().missionName == "South field" }
        // The rename replaces the file, so only South field.kmz remains.
        assertEquals(listOf("South field.kmz"), folder.list()!!.toList())
        // Splitting on "<Folder>" and dropping the text before the first match gives one chunk per
        // folder. The oblique plan has five, each with a placemark.
        val waylines = Plans.kmz(File(folder, "South field.kmz")).getValue("wpmz/waylines.wpml").split("<Folder>").drop(1)
        assertTrue(waylines.size == 5 && waylines.all { "<Placemark>" in it })
    }

    /** A saved plan edited, then Save in the unsaved-changes dialog (refused with too few vertices, then accepted): the row is updated and the editor closed once. */
    @Test
    fun `updates a saved plan from the unsaved-changes dialog`() {
        drawn()
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        Plans.until("saved") { !vm.needsSavePrompt.value && plan().lastModifiedTimestamp != 0L }
        // Deleting all vertices leaves unsaved changes, so Back opens the dialog, whose positive
        // button is Save.
        vm.onDeleteAll()
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With no vertices, the save is refused with invalid_area_error.
        Plans.until("refused") { Plans.toast() == activity.getString(R.string.invalid_area_error) }
        Plans.square().forEach { Plans.tap(activity, it.latitude(), it.longitude()) }
        // The path is drawn again before the plan is saved (a save while it is computed finds it empty).
        Plans.until("path") { path() == round(AreaFlightPath().apply { import(plan(), points()) }.segment1) }
        vm.onNameUpdate("South field")
        vm.onNameDone()
        // The second Save, with a valid polygon and a new name, updates the row and returns to the
        // library.
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Plans.until("library") { activity.screen().javaClass.simpleName == "FlightPlanLibraryFragment" }
        // single fails if the save added a second row instead of updating the first.
        val row = Plans.rows(activity).single()
        assertEquals("South field", row.missionName)
        assertEquals("South field.kmz", File(row.savePath).name)
    }

    /** A stored plan opens read-only with its polygon and path; Edit enables changes; an unknown id loads nothing. */
    @Test
    fun `loads a stored area plan`() {
        drawn()
        // The plan is saved with ASL altitude and the name Stored.
        vm.onAltitudeModeChange(WaypointMissionAltitudeModeOption.ASL)
        vm.onNameUpdate("Stored")
        Plans.click(activity, M.id.saveMissionBtn)
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        Plans.until("row") { Plans.rows(activity).size == 1 }
        val id = Plans.rows(activity).single().id
        // The route is kept so the loaded path can be compared with it.
        val route = path()
        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()

        // Reopens the saved row in the area editor by its id.
        Plans.edit(activity, R.id.createEditAreaFlightPlanFragment, id)
        Plans.until("loaded") { points().size == 4 && vm.missionPoints.value.isNotEmpty() }
        assertEquals("Stored", plan().name)
        assertEquals(route, path())
        assertTrue(plan().altitudeInfo.hasValidGeoidHeight())
        // A loaded plan opens with the menu collapsed, nothing to save and Save hidden. A map tap
        // adds no vertex until Edit is pressed.
        assertFalse(fragment.isMenuExpanded.value)
        assertFalse(vm.needsSavePrompt.value)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(M.id.saveMissionBtn).visibility)
        Plans.tap(activity, 36.08, -75.70)
        assertEquals(4, points().size)
        Plans.click(activity, M.id.editMissionBtn)
        assertEquals(View.VISIBLE, fragment.requireView().findViewById<View>(M.id.saveMissionBtn).visibility)
        Plans.tap(activity, 36.08, -75.70)
        assertEquals(5, points().size)
    }

    /** A plan seeded from the session's mission area takes its title and the ring without its closing point. */
    @Test
    fun `seeds a plan from the mission area`() {
        // This test starts the program on the pilot screen instead of the editor.
        activity = Program.start().get()
        // The ring is closed by repeating its first point. The editor drops that point, which
        // leaves 4 vertices.
        val ring = Plans.square().let { it + it.first() }
        (activity.screen() as PilotFragment).viewModel.createMissionAreaFlightPlan(
            CreateFlightPlanAction.CreateMapping("Mission 7", EvtalixMissionArea(Polygon.fromLngLats(listOf(ring)))))
        Plans.until("seeded editor") { activity.screen() is CreateEditAreaFlightPlanFragment && points().size == 4 }
        assertEquals("Mission 7", plan().name)
    }

    /** An unknown id loads nothing (and back leaves without asking); a broken file shows cannot_parse_flight_plan. */
    @Test
    fun `loading unknown or broken plans`() {
        // An id with no stored plan.
        editor(Bundle().apply { putString("flightPlanUuid", "nope") })
        Program.idle(500)
        assertEquals(0, points().size)
        // With nothing loaded, Back leaves at once with no dialog.
        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        assertEquals("FlightPlanLibraryFragment", activity.screen().javaClass.simpleName)
        // Makes a MAPPING row named Broken, which the editor then fails to parse.
        val row = Plans.row(activity, "Broken", FlightPlanType.MAPPING, 1000)
        Plans.edit(activity, R.id.createEditAreaFlightPlanFragment, row.id)
        Plans.until("parse toast") { Plans.toast() == activity.getString(R.string.cannot_parse_flight_plan) }
        // The row's name is kept even though no vertices load.
        assertEquals("Broken", plan().name)
        assertEquals(0, points().size)
    }

    /** Back with changes asks first (Exit leaves), back without changes leaves at once; the menu toggles; the map controls, segment picker,
     * layers and My location lie apart: finger taps on Delete selected and Delete all delete, one on layers opens map settings. */
    @Test
    fun `editor chrome`() {
        drawn()
        // The toggle collapses the menu; the second toggle expands it again.
        Plans.click(activity, M.id.toggle_menu_button)
        assertFalse(fragment.isMenuExpanded.value)
        vm.onCollectionTypeToggle(false)
        Plans.until("vertex handles") { handles.annotations.size == 4 }
        handles.click(handles.byId(1))
        // Taps the icon by its label. Delete selected removes only the selected vertex.
        Plans.finger(activity, rule, activity.getString(R.string.delete_selected_vertex_icon))
        assertEquals(3, points().size)
        Plans.finger(activity, rule, activity.getString(R.string.delete_all_vertices_icon))
        // Delete all asks first, and OK confirms it.
        rule.onNodeWithText(activity.getString(R.string.eab_dialog_ok)).performClick()
        Program.idle()
        assertEquals(0, points().size)
        Plans.click(activity, M.id.toggle_menu_button)
        assertTrue(fragment.isMenuExpanded.value)

        // The layers tap navigates to the Map settings destination, and popping returns to the
        // editor.
        Plans.finger(activity, rule, "Change map layers")
        val nav = NavHostFragment.findNavController(activity.screen())
        assertEquals("Map settings", nav.currentDestination?.label)
        nav.popBackStack()
        Program.idle()

        Plans.click(activity, M.id.waypoint_flight_plan_back_button)
        // With changes, Back keeps the editor up and shows the dialog, whose negative button,
        // Exit, leaves for the library.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("CreateEditAreaFlightPlanFragment", activity.screen().javaClass.simpleName)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Program.idle()
        assertEquals("FlightPlanLibraryFragment", activity.screen().javaClass.simpleName)
    }
}
