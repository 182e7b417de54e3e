package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.msdk.features.flight_plan.FlightPlanLibraryFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import android.content.DialogInterface
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasContentDescription
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FlightPlanLibraryTest {
    @get:Rule val rule = createEmptyComposeRule()

    private fun library(setup: (android.app.Activity) -> Unit = {}) = Program.start().get().also { activity ->
        setup(activity)
        activity.screen().let { androidx.navigation.fragment.NavHostFragment.findNavController(it) }.navigate(Plans.LIBRARY)
        Program.idle()
        rule.waitForIdle()
    }

    private fun listed(activity: android.app.Activity, vararg names: String): List<String> {
        val lib = (activity as ai.evtalix.aircontrol2.MainActivity).screen() as FlightPlanLibraryFragment
        Plans.until("list") { lib.viewModel.flightPlans.value.size == names.size }
        return lib.viewModel.flightPlans.value.map { it.missionName }
    }

    /** D1: plans listed newest first, the sort header flips the order, a tap opens the matching editor. */
    @Test
    fun `lists, sorts and opens plans`() {
        val activity = library {
            Plans.row(it, "Old area", FlightPlanType.MAPPING, 1000)
            Plans.row(it, "New route", FlightPlanType.WAYPOINT, 2000)
        }
        assertEquals(listOf("New route", "Old area"), listed(activity, "a", "b"))
        rule.onNodeWithText("Old area").assertExists()
        rule.onNodeWithText(Plans.string(activity, R.string.last_modified)).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        val lib = activity.screen() as FlightPlanLibraryFragment
        assertEquals(false, lib.viewModel.isDescendingSort.value)
        Plans.until("ascending") { lib.viewModel.flightPlans.value.map { it.missionName } == listOf("Old area", "New route") }
        rule.onNodeWithText("New route").performClick()
        Plans.until("waypoint editor") { activity.screen().javaClass.simpleName == "CreateEditWaypointFlightPlanFragment" }
        assertEquals("id-New route", activity.screen().arguments?.getString("flightPlanUuid"))
        activity.onBackPressedDispatcher.onBackPressed()
        Program.idle()
        rule.onNodeWithText("Old area").performClick()
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
    }

    /** D1: a long press enters edit mode with that row checked; leaving edit mode clears the selection. */
    @Test
    fun `long press selects and cancel clears`() {
        val activity = library { Plans.row(it, "Survey", FlightPlanType.MAPPING, 1000) }
        listed(activity, "a")
        val lib = activity.screen() as FlightPlanLibraryFragment
        rule.onNodeWithText("Survey").performTouchInput { longClick() }
        rule.waitForIdle()
        Program.idle()
        assertTrue(lib.viewModel.isEditMode.value)
        assertEquals(mapOf("id-Survey" to true), lib.viewModel.checkedRowMap.value)
        assertEquals(View.VISIBLE, lib.requireView().findViewById<View>(ai.evtalix.msdk.R.id.plans_action_layout).visibility)
        rule.onNodeWithContentDescriptionText(Plans.string(activity, R.string.cancel))
        rule.waitForIdle()
        Program.idle()
        assertEquals(emptyMap<String, Boolean>(), lib.viewModel.checkedRowMap.value)
        assertEquals(View.GONE, lib.requireView().findViewById<View>(ai.evtalix.msdk.R.id.plans_action_layout).visibility)
    }

    private fun editMode(activity: android.app.Activity, vararg names: String): FlightPlanLibraryFragment {
        val lib = (activity as ai.evtalix.aircontrol2.MainActivity).screen() as FlightPlanLibraryFragment
        names.forEachIndexed { i, name ->
            if (i == 0) rule.onNodeWithText(name).performTouchInput { longClick() } else rule.onNodeWithText(name).performClick()
            rule.waitForIdle()
        }
        Program.idle()
        return lib
    }

    private fun click(activity: android.app.Activity, id: Int) {
        (activity as ai.evtalix.aircontrol2.MainActivity).screen().requireView().findViewById<View>(id).performClick()
        Program.idle()
    }

    /** D2: checked plans are copied into the picked folder as "<name> (Copy).kmz" with a new row; nothing checked asks for a selection. */
    @Test
    fun `copies checked plans to a folder`() {
        val activity = library { Plans.row(it, "Survey", FlightPlanType.MAPPING, 1000, bytes = byteArrayOf(7, 8, 9)) }
        listed(activity, "a")
        val lib = activity.screen() as FlightPlanLibraryFragment
        lib.viewModel.isEditMode.value = true
        Program.idle()
        click(activity, ai.evtalix.msdk.R.id.copy_plans_txtview)
        assertEquals(Plans.string(activity, R.string.please_select_flight_plans), Plans.toast())
        assertEquals(null, Plans.picker(activity))
        lib.viewModel.isEditMode.value = false
        Program.idle()
        editMode(activity, "Survey")
        click(activity, ai.evtalix.msdk.R.id.copy_plans_txtview)
        val folder = Plans.folder()
        Plans.pick(activity, Uri.fromFile(folder))
        Plans.until("copy row") { Plans.rows(activity).size == 2 }
        val copy = Plans.rows(activity).single { it.missionName == "Survey (Copy)" }
        assertEquals(File(folder, "Survey (Copy).kmz").absolutePath, copy.savePath)
        assertTrue(byteArrayOf(7, 8, 9).contentEquals(File(copy.savePath).readBytes()))
        assertTrue(copy.id != "id-Survey" && copy.lastModified > 1000)
        Plans.until("edit mode left") { !lib.viewModel.isEditMode.value }
    }

    /** D3: the trash asks first, then deletes the checked plans' files and rows; a row whose file is gone still goes. */
    @Test
    fun `deletes checked plans after confirming`() {
        lateinit var kept: File
        val activity = library {
            kept = File(Plans.row(it, "Keep", FlightPlanType.MAPPING, 1000).savePath)
            Plans.row(it, "Drop", FlightPlanType.WAYPOINT, 2000)
            File(Plans.row(it, "Gone", FlightPlanType.MAPPING, 3000).savePath).delete()
        }
        listed(activity, "a", "b", "c")
        val drop = File(Plans.rows(activity).single { it.missionName == "Drop" }.savePath)
        (activity.screen() as FlightPlanLibraryFragment).viewModel.isEditMode.value = true
        Program.idle()
        click(activity, ai.evtalix.msdk.R.id.delete_plans_btn)
        assertEquals(Plans.string(activity, R.string.please_select_flight_plans), Plans.toast())
        (activity.screen() as FlightPlanLibraryFragment).viewModel.isEditMode.value = false
        Program.idle()
        editMode(activity, "Drop", "Gone")
        click(activity, ai.evtalix.msdk.R.id.delete_plans_btn)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Plans.until("rows deleted") { Plans.rows(activity).size == 1 }
        assertEquals("Keep", Plans.rows(activity).single().missionName)
        assertTrue(!drop.exists() && kept.exists())
    }

    private fun import(activity: android.app.Activity, file: File, folder: File) {
        rule.onNode(hasContentDescription(Plans.string(activity, R.string.add_icon))).performClick()
        rule.onNodeWithText(Plans.string(activity, R.string.import_kml)).performClick()
        rule.waitForIdle()
        Plans.pick(activity, Uri.fromFile(file))
        if (file.name.endsWith(".kml") || file.name.endsWith(".kmz")) Plans.pick(activity, Uri.fromFile(folder))
    }

    /** D4: an area KML is saved as a KMZ with a row in the picked folder and opens in the area editor. */
    @Test
    fun `imports an area KML`() {
        val activity = library()
        val kml = File(Plans.folder(), "Field.kml").apply { writeText(Plans.areaKml()) }
        val folder = Plans.folder()
        import(activity, kml, folder)
        Plans.until("area editor") { activity.screen().javaClass.simpleName == "CreateEditAreaFlightPlanFragment" }
        val row = Plans.rows(activity).single()
        assertEquals(FlightPlanType.MAPPING, row.type)
        assertEquals(row.id, activity.screen().arguments?.getString("flightPlanUuid"))
        assertEquals(listOf("wpmz/template.kml", "wpmz/waylines.wpml"), Plans.kmz(File(row.savePath)).keys.toList())
        assertEquals(folder, File(row.savePath).parentFile)
    }

    /** D4 checks: a wrong suffix and an unparsable file are refused with their message. */
    @Test
    fun `refuses files it cannot import`() {
        val activity = library()
        val dir = Plans.folder()
        fun refused(file: File, message: Int) {
            import(activity, file, Plans.folder())
            Plans.until("toast ${file.name}") { Plans.toast() == Plans.string(activity, message) }
            ShadowToast.reset()
        }
        refused(File(dir, "Field.KML").apply { writeText(Plans.areaKml()) }, R.string.invalid_file_format)
        refused(File(dir, "Junk.kml").apply { writeText("<kml><Document>") }, R.string.cannot_parse_flight_plan)
        assertEquals(0, Plans.rows(activity).size)
        assertEquals("FlightPlanLibraryFragment", activity.screen().javaClass.simpleName)
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onNodeWithContentDescriptionText(text: String) =
        onNode(androidx.compose.ui.test.hasContentDescription(text)).performClick()
}
