/*
 * Drives the flight-plan library screen under Robolectric with an empty Compose rule. Each test
 * starts the program through library(), which stores plan rows through its setup lambda, navigates
 * to the library and polls until the view model lists the expected count. The tests then act
 * through Compose nodes, clicks on the fragment's action views and Plans.pick answering document
 * pickers. They check the view model's state, the stored rows read straight from the database, the
 * files on disk, toasts and which fragment is shown. OpaqueDocuments serves one import test: its
 * shared map ties a content URI to a local file, so the import learns the name only by querying.
 */
package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.R as M
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.feature.flight_session.model.FlightSessionMissionData
import ai.evtalix.aircontrol2.feature.mission.model.EvtalixMissionArea
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryFragment
import ai.evtalix.msdk.managers.DJIWaypointBuilderManager
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.pilot.app
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.navigation.fragment.NavHostFragment
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The fixed landscape size keeps the layout, and so the header-below-top-bar bounds check, the
 * same on every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FlightPlanLibraryTest : ProgramTest() {
    /**
     * The empty rule launches no activity of its own; it finds the Compose content of whatever
     * activity Program.start created, so nodes can only be queried after a start.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Set by library() or by a direct Program.start; reading lib before that throws.
     */
    private lateinit var activity: MainActivity
    /**
     * A getter, so each read casts the activity's current screen; it throws if an editor is still
     * on top.
     */
    private val lib get() = activity.screen() as FlightPlanLibraryFragment

    /** Starts the program with [setup] stored, opens the library and waits for [count] rows. */
    private fun library(count: Int = 0, setup: (MainActivity) -> Unit = {}) {
        // setup runs on the started activity before navigating, so rows it stores are already in
        // the database when the library first loads them.
        activity = Program.start().get().also(setup)
        NavHostFragment.findNavController(activity.screen()).navigate(Plans.LIBRARY)
        Program.idle()
        rule.waitForIdle()
        // Waits for exactly count rows; the default of 0 suits the import tests, which start from
        // an empty list.
        Plans.until("list") { lib.viewModel.flightPlans.value.size == count }
    }

    /**
     * Names in the view model's order, the order the list shows and the sort checks compare.
     */
    private fun names() = lib.viewModel.flightPlans.value.map { it.missionName }

    /**
     * The first name is long-pressed to enter edit mode with that row checked; later names are
     * plain clicks, which toggle checks only once edit mode is on. Outside edit mode a plain click
     * would open the editor instead.
     */
    private fun editMode(vararg names: String) {
        names.forEachIndexed { i, name ->
            rule.onNodeWithText(name).run { if (i == 0) performTouchInput { longClick() } else performClick() }
            rule.waitForIdle()
        }
        // Flushes the main looper so the action bar and checked map have settled before the caller
        // asserts.
        Program.idle()
    }


    /**
     * VISIBLE while in edit mode, GONE once it is left.
     */
    private fun actionBar() = lib.requireView().findViewById<View>(M.id.plans_action_layout).visibility

    /** Plans listed newest first whatever their stored order, the header below the top bar; the sort header flips the order, a tap opens the matching editor. */
    @Test
    fun `lists, sorts and opens plans`() {
        // Modified times 2000 and 1000 make the newest-first order "New route", "Old area".
        library(2) {
            Plans.row(it, "New route", FlightPlanType.WAYPOINT, 2000)
            Plans.row(it, "Old area", FlightPlanType.MAPPING, 1000)
        }
        assertEquals(listOf("New route", "Old area"), names())
        // The header's top must not lie above the top bar's bottom, so the two never overlap.
        val header = rule.onNodeWithText(activity.getString(R.string.name)).fetchSemanticsNode().boundsInRoot
        assertTrue(header.top >= rule.onNodeWithText(activity.getString(R.string.auto_flight_plans)).fetchSemanticsNode().boundsInRoot.bottom)
        // Tapping the last-modified header flips the sort to ascending; the list updates
        // asynchronously, hence the poll.
        rule.onNodeWithText(activity.getString(R.string.last_modified)).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        Plans.until("ascending") { names() == listOf("Old area", "New route") }
        rule.onNodeWithText("New route").performClick()
        // The editor classes are matched by simple name, as a string.
        Plans.until("waypoint editor") { activity.screen().javaClass.simpleName == "CreateEditWaypointFlightPlanFragment" }
        // The row's id is "id-" plus its name, as Plans.entity builds it, and reaches the editor
        // as the flightPlanUuid argument.
        assertEquals("id-New route", activity.screen().arguments?.getString("flightPlanUuid"))
        // Back returns to the library so the second row can be tapped.
        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()
        rule.onNodeWithText("Old area").performClick()
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
    }

    /** A long press enters edit mode with that row checked; leaving edit mode clears the selection. */
    @Test
    fun `long press selects and cancel clears`() {
        // Single mapping row, so one long press checks all there is.
        library(1) { Plans.row(it, "Survey", FlightPlanType.MAPPING, 1000) }
        editMode("Survey")
        assertTrue(lib.viewModel.isEditMode.value)
        // checkedRowMap is keyed by plan id, with true for each checked row.
        assertEquals(mapOf("id-Survey" to true), lib.viewModel.checkedRowMap.value)
        assertEquals(View.VISIBLE, actionBar())
        rule.onNode(hasContentDescription(activity.getString(R.string.cancel))).performClick()
        rule.waitForIdle()
        Program.idle()
        // Cancel empties the map rather than setting entries to false.
        assertEquals(emptyMap<String, Boolean>(), lib.viewModel.checkedRowMap.value)
        assertEquals(View.GONE, actionBar())
    }

    /** Checked plans are copied into the picked folder as "<name> (Copy).kmz" with a new row; nothing checked asks for a selection. */
    @Test
    fun `copies checked plans to a folder`() {
        // Bytes 7, 8, 9 differ from the default 1, 2, 3, so the content check proves the file
        // itself was copied.
        library(1) { Plans.row(it, "Survey", FlightPlanType.MAPPING, 1000, bytes = byteArrayOf(7, 8, 9)) }
        // Edit mode is forced on with nothing checked, to reach the please-select branch.
        lib.viewModel.isEditMode.value = true
        Program.idle()
        Plans.click(activity, M.id.copy_plans_txtview)
        assertEquals(activity.getString(R.string.please_select_flight_plans), Plans.toast())
        // With nothing checked no folder picker is opened.
        assertNull(Plans.picker(activity))
        // Edit mode is left and re-entered by long press so the row is actually checked.
        lib.viewModel.isEditMode.value = false
        Program.idle()
        editMode("Survey")
        Plans.click(activity, M.id.copy_plans_txtview)
        // A fresh temporary directory, apart from the one holding the original file.
        val folder = Plans.folder()
        // Answers the folder picker that the copy opened.
        Plans.pick(activity, Uri.fromFile(folder))
        // Reads the database directly, not the view model, to see the new row.
        Plans.until("copy row") { Plans.rows(activity).size == 2 }
        val copy = Plans.rows(activity).single { it.missionName == "Survey (Copy)" }
        assertEquals(File(folder, "Survey (Copy).kmz").absolutePath, copy.savePath)
        assertTrue(byteArrayOf(7, 8, 9).contentEquals(File(copy.savePath).readBytes()))
        // The copy gets its own id and a modification time later than the original's 1000.
        assertTrue(copy.id != "id-Survey" && copy.lastModified > 1000)
        // A finished copy leaves edit mode.
        Plans.until("edit mode left") { !lib.viewModel.isEditMode.value }
    }

    /** The trash asks first, then deletes the checked plans' files and rows; a row whose file is gone still goes. */
    @Test
    fun `deletes checked plans after confirming`() {
        // Assigned inside the setup lambda, which runs before the assertions.
        lateinit var kept: File
        library(3) {
            kept = File(Plans.row(it, "Keep", FlightPlanType.MAPPING, 1000).savePath)
            Plans.row(it, "Drop", FlightPlanType.WAYPOINT, 2000)
            // Gone's file is deleted at once, so its row points at a missing file.
            File(Plans.row(it, "Gone", FlightPlanType.MAPPING, 3000).savePath).delete()
        }
        // Drop's path is read before the deletion removes its row.
        val drop = File(Plans.rows(activity).single { it.missionName == "Drop" }.savePath)
        lib.viewModel.isEditMode.value = true
        Program.idle()
        Plans.click(activity, M.id.delete_plans_btn)
        assertEquals(activity.getString(R.string.please_select_flight_plans), Plans.toast())
        lib.viewModel.isEditMode.value = false
        Program.idle()
        // Drop is long-pressed and Gone clicked, so both end up checked.
        editMode("Drop", "Gone")
        Plans.click(activity, M.id.delete_plans_btn)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only Keep's row should remain, including after Gone's missing file.
        Plans.until("rows deleted") { Plans.rows(activity).size == 1 }
        assertEquals("Keep", Plans.rows(activity).single().missionName)
        // Drop's file is gone while the unchecked plan's file is untouched.
        assertTrue(!drop.exists() && kept.exists())
    }

    /**
     * Opens the add menu, chooses KML import and answers the file picker with uri. Only a
     * lowercase .kml or .kmz name gets a second answer for the folder picker, since other names
     * are refused before any folder is asked.
     */
    private fun import(file: File, folder: File, uri: Uri = Uri.fromFile(file)) {
        rule.onNode(hasContentDescription(activity.getString(R.string.add_icon))).performClick()
        rule.onNodeWithText(activity.getString(R.string.import_kml)).performClick()
        rule.waitForIdle()
        Plans.pick(activity, uri)
        if (file.name.endsWith(".kml") || file.name.endsWith(".kmz")) Plans.pick(activity, Uri.fromFile(folder))
    }

    /** An area KML at an address that holds only an opaque id, as the system's Downloads provider gives. */
    private fun opaqueKml(): Uri {
        // Registers the provider under the authority the URI below uses, so name queries on it
        // reach OpaqueDocuments.query.
        org.robolectric.Robolectric.setupContentProvider(OpaqueDocuments::class.java, "opaque.documents")
        // The path ends in an id, not a file name, so the name can come only from the display-name
        // query.
        val uri = Uri.parse("content://opaque.documents/document/42")
        OpaqueDocuments.files[uri] = File(Plans.folder(), "Field.kml").apply { writeText(Plans.areaKml()) }
        // The provider has no openFile, so the resolver's shadow serves the stream from the mapped
        // file.
        org.robolectric.Shadows.shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { OpaqueDocuments.files.getValue(uri).inputStream() }
        return uri
    }

    /** A KML from such a provider is imported by the file's own name, from the library and from the pilot's drawer. */
    @Test
    fun `imports a KML whose address holds no file name`() {
        // No rows are stored, so library() waits for an empty list.
        library()
        val uri = opaqueKml()
        import(OpaqueDocuments.files.getValue(uri), Plans.folder(), uri)
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
        assertEquals(FlightPlanType.MAPPING, Plans.rows(activity).single().type)

        // The drawer offers its Create menu once the session has a mission area.
        activity = Program.start().get()
        // A closed ring, first point repeated last, as a GeoJSON polygon needs.
        val ring = listOf(Point.fromLngLat(-84.40, 42.70), Point.fromLngLat(-84.39, 42.70), Point.fromLngLat(-84.39, 42.71), Point.fromLngLat(-84.40, 42.70))
        // Setting mission data gives the session a mission area, which the drawer needs before
        // offering Create.
        activity.app.flightSessionRepository().missionData.value =
            FlightSessionMissionData("Site A", EvtalixMissionArea(Polygon.fromLngLats(listOf(ring))))
        rule.onNodeWithContentDescription(activity.getString(R.string.flight_plan_icon)).performClick()
        rule.onNodeWithText(activity.getString(R.string.create_flight_plan)).performClick()
        rule.onNodeWithText(activity.getString(R.string.import_kml)).performClick()
        rule.waitForIdle()
        Plans.pick(activity, uri)
        Plans.pick(activity, Uri.fromFile(Plans.folder()))
        Plans.until("area editor from the drawer") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
        // The drawer import adds a second row next to the library's one.
        assertEquals(2, Plans.rows(activity).size)
    }

    /** An area KML and a waypoint KMZ are saved as KMZs with rows in the picked folder and open in their editors. */
    @Test
    fun `imports an area KML`() {
        library()
        val folder = Plans.folder()
        import(File(Plans.folder(), "Field.kml").apply { writeText(Plans.areaKml()) }, folder)
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
        val row = Plans.rows(activity).single()
        assertEquals(FlightPlanType.MAPPING, row.type)
        assertEquals(row.id, activity.screen().arguments?.getString("flightPlanUuid"))
        // The saved KMZ holds exactly the template and the waylines, in that entry order.
        assertEquals(listOf("wpmz/template.kml", "wpmz/waylines.wpml"), Plans.kmz(File(row.savePath)).keys.toList())
        // The saved file lies directly in the picked folder.
        assertEquals(folder, File(row.savePath).parentFile)

        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()
        // A four-waypoint route built into a temporary KMZ and copied under a .kmz name so
        // import() also answers the folder picker.
        val (plan, waypoints) = Plans.route()
        val kmz = File(Plans.folder(), "Route.kmz").also { DJIWaypointBuilderManager().getTempKmzFile(plan, waypoints).copyTo(it) }
        import(kmz, folder)
        Plans.until("waypoint editor") { activity.screen().javaClass.simpleName == "CreateEditWaypointFlightPlanFragment" }
        val route = Plans.rows(activity).single { it.type == FlightPlanType.WAYPOINT }
        assertEquals(2, Plans.rows(activity).size)
        // Four waypoints, one per corner of Plans.square.
        assertEquals(4, route.waypointCount)
    }

    /** A smart-oblique mapping KMZ is refused; a plain one is imported as an area plan with a row and opens in the area editor. */
    @Test
    fun `imports an area KMZ`() {
        library()
        // Turns smartObliqueEnable 0 into 1, whitespace allowed; if no such 0 is present the text
        // is left unchanged.
        val oblique = Plans.areaKml().replace(Regex("smartObliqueEnable>\\s*0"), "smartObliqueEnable>1")
        import(Plans.areaKmz(File(Plans.folder(), "Oblique.kmz"), oblique), Plans.folder())
        // The refusal shows only as a toast, so it is polled for.
        Plans.until("refused") { Plans.toast() == activity.getString(R.string.imported_flight_plan_not_supported) }
        // A refused import stores no row.
        assertEquals(0, Plans.rows(activity).size)
        import(Plans.areaKmz(File(Plans.folder(), "Field.kmz")), Plans.folder())
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
        val row = Plans.rows(activity).single()
        assertEquals(FlightPlanType.MAPPING, row.type)
        // "Field" is both the file's name and the template's plan name.
        assertEquals("Field", row.missionName)
    }

    /** A wrong suffix, an unparsable file and a smart-oblique plan are refused with their message. */
    @Test
    fun `refuses files it cannot import`() {
        library()
        val dir = Plans.folder()
        // Resets ShadowToast after each refusal so the next poll cannot match an earlier toast.
        fun refused(file: File, message: Int) {
            import(file, Plans.folder())
            Plans.until("toast ${file.name}") { Plans.toast() == activity.getString(message) }
            ShadowToast.reset()
        }
        // An uppercase suffix is refused as an invalid format, since the suffix check is
        // case-sensitive here.
        refused(File(dir, "Field.KML").apply { writeText(Plans.areaKml()) }, R.string.invalid_file_format)
        // A truncated KML cannot be parsed.
        refused(File(dir, "Junk.kml").apply { writeText("<kml><Document>") }, R.string.cannot_parse_flight_plan)
        val oblique = Plans.areaKml().replace(Regex("smartObliqueEnable>\\s*0"), "smartObliqueEnable>1")
        // The flipped smart-oblique flag is refused even as a plain KML.
        refused(File(dir, "Oblique.kml").apply { writeText(oblique) }, R.string.imported_flight_plan_not_supported)
        assertEquals(0, Plans.rows(activity).size)
        // After every refusal the library remains the shown screen.
        assertEquals("FlightPlanLibraryFragment", activity.screen().javaClass.simpleName)
    }
}

/** A document provider that gives its files' names only when asked, as the system's Downloads provider does (the content is registered with the resolver). */
class OpaqueDocuments : android.content.ContentProvider() {
    /**
     * Robolectric creates the provider itself, so the test and the provider share this companion
     * map; it persists across tests in the same process.
     */
    companion object { val files = mutableMapOf<Uri, File>() }
    override fun onCreate() = true
    /**
     * Ignores projection and selection and returns one row carrying the mapped file's display
     * name; getValue throws for any URI not in the map.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(files.getValue(uri).name)) }
    /**
     * Type lookup, insert, delete and update are not needed by the import and do nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: android.content.ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
}
