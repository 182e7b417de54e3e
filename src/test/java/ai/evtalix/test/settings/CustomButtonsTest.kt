/*
 * Drives the customize-buttons settings page under Robolectric. open() sets the shared activity
 * and page fields, so it must run before any helper in a test. To assign an action, a test taps a
 * button row to open the action modal, picks an action through pick(), then waits until shown()
 * reports the new text on that row. The tests check which actions each button offers, that saved
 * picks run when the matching RC inputs arrive, and that the L/R group appears only for the RC
 * Plus. They also check that export and import go through the document picker that answerPicker()
 * answers.
 */
package ai.evtalix.test.settings

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.features.dji_settings.view.controls.customize_buttons.CustomizeButtonsFragment
import ai.evtalix.msdk.features.dji_settings.view.controls.modal.DJIActionModal
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.FiveDimensionPressedStatus
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class CustomButtonsTest : ProgramTest() {
    /**
     * Set only by open(); reading either field before open() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity
    private lateinit var page: CustomizeButtonsFragment

    private fun open() {
        activity = Program.start().get()
        // The cast throws ClassCastException if Settings.open lands on any other fragment.
        page = Settings.open(activity, "CustomizeButtonsFragment") as CustomizeButtonsFragment
    }

    /**
     * Looks up the group layout first, then the list inside it, so the search for recycler_view
     * stays within that group (C, D or L/R).
     */
    private fun list(layout: Int): RecyclerView = page.requireView().findViewById<View>(layout).findViewById(R.id.recycler_view)

    /** The action shown for the button in row [row] of the list in [layout]. */
    private fun shown(layout: Int, row: Int): String {
        // Idles briefly so pending binds finish before reading. The row index is a child position,
        // so a row that is not attached gives null and the read throws.
        Program.idle(100)
        return list(layout).getChildAt(row).findViewById<TextView>(R.id.inputEditText).text.toString()
    }

    /**
     * Null once the modal has been dismissed or if it was never shown; the tests use this to
     * confirm that a pick closes it.
     */
    private fun modal() = page.childFragmentManager.findFragmentByTag("DJIActionModal") as DialogFragment?

    /** Picks [actionText] in the open action list; returns how many actions it offered. */
    private fun pick(actionText: String): Int {
        // The modal's root view is itself the RecyclerView, and !! fails when no modal is open.
        val rows = modal()!!.requireView() as RecyclerView
        // Tall enough for every action's row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 800, 5000)
        // Reads the text of each attached row in order. indexOf then gives -1 for an action that
        // is not offered, getChildAt(-1) gives null, and the click throws.
        val texts = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.action).text.toString() }
        rows.getChildAt(texts.indexOf(actionText)).findViewById<View>(R.id.action).performClick()
        Program.idle()
        // Returns the adapter's item count rather than the child count, so the caller asserts the
        // full set of offered actions.
        return rows.adapter!!.itemCount
    }

    @Test
    fun `assigns actions to C buttons, C4 offers only slide actions`() {
        open()
        // The C group must hold its four rows before any row index is used.
        Settings.waitFor("C buttons listed") { list(R.id.cButtonsLayout).childCount == 4 }
        assertEquals("Undefined", shown(R.id.cButtonsLayout, 0))
        // Row 3 is C4. The pick on the next lines returns 3, so C4 offers three actions.
        list(R.id.cButtonsLayout).getChildAt(3).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        assertEquals(3, pick("Zoom")) // Undefined, Zoom, Adjust EV
        Settings.waitFor("C4 shows Zoom") { shown(R.id.cButtonsLayout, 3) == "Zoom" }
        assertNull(modal())

        list(R.id.dButtonsLayout).getChildAt(0).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        // The UP row in the D group offers every CustomButtonAction value.
        assertEquals(CustomButtonAction.values().size, pick("Zoom in"))
        Settings.waitFor("UP shows Zoom in") { shown(R.id.dButtonsLayout, 0) == "Zoom in" }
        // The L/R buttons are for the RC Plus only.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.lrButtonsLayout).visibility)
        // Changing the reported RC type at runtime is enough to reveal the L/R group on the
        // already open page.
        StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PLUS)
        Settings.waitFor("L/R shown") { page.requireView().findViewById<View>(R.id.lrButtonsLayout).visibility == View.VISIBLE }
    }

    @Test
    fun `the RC buttons run the actions picked on the page`() {
        open()
        Settings.waitFor("C buttons listed") { list(R.id.cButtonsLayout).childCount == 4 }
        list(R.id.cButtonsLayout).getChildAt(0).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        pick(activity.getString(R.string.gimbal_down))
        // Each pick is saved before the next one.
        Settings.waitFor("C1 shows Gimbal down") { shown(R.id.cButtonsLayout, 0) == activity.getString(R.string.gimbal_down) }
        list(R.id.dButtonsLayout).getChildAt(0).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        pick(activity.getString(R.string.gimbal_recenter))
        Settings.waitFor("UP shows Gimbal recenter") { shown(R.id.dButtonsLayout, 0) == activity.getString(R.string.gimbal_recenter) }

        // Null until the aircraft reports a gimbal attitude, so the wait conditions below simply
        // stay false until then.
        fun pitch() = StandInAircraft.value(GimbalKey.KeyGimbalAttitude)?.pitch
        // Presses C1, which is now mapped to gimbal down, so the pitch should reach -90.
        StandInAircraft.set(RemoteControllerKey.KeyCustomButton1Down, true)
        Settings.waitFor("gimbal down", 30_000) { pitch() == -90.0 }
        // Only the first flag of the five-way status is set; the test expects this to run the
        // action saved for UP, a recenter back to pitch 0.
        StandInAircraft.set(RemoteControllerKey.KeyFiveDimensionPressedStatus, FiveDimensionPressedStatus(true, false, false, false, false))
        Settings.waitFor("gimbal recentered", 30_000) { pitch() == 0.0 }

        // The RC Plus's side buttons reach the app as key events F1–F6.
        StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PLUS)
        Settings.waitFor("L/R listed") { list(R.id.lrButtonsLayout).childCount > 0 }
        list(R.id.lrButtonsLayout).getChildAt(0).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        pick(activity.getString(R.string.gimbal_down))
        Settings.waitFor("L1 shows Gimbal down") { shown(R.id.lrButtonsLayout, 0) == activity.getString(R.string.gimbal_down) }
        // Sends a full press (down then up) of F1, which the test expects to run the action saved
        // on L/R row 0.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_F1)) }
        Settings.waitFor("gimbal down by L1", 30_000) { pitch() == -90.0 }
    }

    @Test
    fun `an unknown button gets the full list and saves nothing`() {
        open()
        Settings.waitFor("C buttons listed") { list(R.id.cButtonsLayout).childCount == 4 }
        // Opens the modal directly with a BUTTON argument that matches no listed button. The test
        // then expects the full action list, a closed modal and all four C rows still Undefined.
        DJIActionModal().apply { arguments = Bundle().apply { putString("BUTTON", "C9") } }
            .show(page.childFragmentManager, "DJIActionModal")
        Program.idle()
        assertEquals(CustomButtonAction.values().size, pick("Zoom in"))
        assertNull(modal())
        assertEquals(listOf("Undefined", "Undefined", "Undefined", "Undefined"), (0..3).map { shown(R.id.cButtonsLayout, it) })
    }

    /** The system picker answers with a document [name]; an import reads [text] from it. */
    private fun answerPicker(name: String, text: String? = null): ByteArrayOutputStream {
        val uri = Uri.parse("content://documents/$name")
        val written = ByteArrayOutputStream()
        shadowOf(activity.contentResolver).apply {
            // Only one stream is registered per call, so the returned buffer stays empty for
            // imports.
            if (text == null) registerOutputStream(uri, written) else registerInputStream(uri, text.byteInputStream())
        }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return written
    }

    @Test
    fun `exports and imports the button config as JSON`() {
        open()
        Settings.waitFor("C buttons listed") { list(R.id.cButtonsLayout).childCount == 4 }
        list(R.id.cButtonsLayout).getChildAt(0).findViewById<View>(R.id.inputEditText).performClick()
        Program.idle()
        pick("Zoom in")
        Settings.waitFor("C1 shows Zoom in") { shown(R.id.cButtonsLayout, 0) == "Zoom in" }

        page.requireView().findViewById<View>(R.id.exportButton).performClick()
        val out = answerPicker("rc_button_config.json")
        Settings.waitFor("export toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.custom_button_export_success) }
        val json = out.toString()
        // The export writes buttons as keys in order starting C1, C2, with action names such as
        // ZoomIn rather than the display text.
        assertTrue(json, json.startsWith("{\"C1\":\"ZoomIn\",\"C2\":\"Undefined\""))
        assertTrue(json, json.contains("\"R3\":\"Undefined\""))

        // Unknown buttons are skipped, unknown actions read as Undefined.
        page.requireView().findViewById<View>(R.id.importButton).performClick()
        answerPicker("in.json", """{"C1":"Warp","C2":"GimbalDown","X9":"ZoomIn"}""")
        // Waits on C2 (row 1) because that is the entry in the file with a known action.
        Settings.waitFor("import applied") { shown(R.id.cButtonsLayout, 1) == activity.getString(R.string.gimbal_down) }
        // C1 was Zoom in before the import; it now reads Undefined, so an import overwrites every
        // listed button, including one whose action is not recognised.
        assertEquals("Undefined", shown(R.id.cButtonsLayout, 0))
        assertEquals(activity.getString(R.string.custom_button_import_success), ShadowToast.getTextOfLatestToast())

        page.requireView().findViewById<View>(R.id.importButton).performClick()
        // Malformed JSON; the check after it confirms that the values from the previous import
        // survive the error.
        answerPicker("bad.json", "{not json")
        Settings.waitFor("import error toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.custom_button_import_error) }
        assertEquals(activity.getString(R.string.gimbal_down), shown(R.id.cButtonsLayout, 1))
    }
}
