/*
 * Robolectric tests of the camera settings panel and the camera widgets on the pilot screen. Each
 * test sets or reads key values on StandInAircraft to see what the screen shows and what a touch
 * writes back. open() starts the program, sets photo mode, clicks the exposure settings widget and
 * returns the CameraSettingsFragment held in its container. shownTag and row both act on the last
 * child fragment of that settings fragment, so they follow whichever page is on top. Finger
 * touches go through tap, and box() gives layout checks in window coordinates.
 */
package ai.evtalix.test.settings

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.camera_settings.view.CameraSettingsFragment
import ai.evtalix.msdk.features.camera_settings.view.sub_views.CreateFolderDialogFragment
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentContainerView
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import ai.evtalix.msdk.ui.dji.camera_selectors.photo_mode.PhotoModeWidget
import ai.evtalix.msdk.ui.dji.camera_selectors.video_resolution.VideoResolutionWidget
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import ai.evtalix.test.pilot.tap
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import android.graphics.Rect

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class CameraSettingsTest : ProgramTest() {
    /**
     * Set by open() or directly by tests that only need the pilot screen.
     */
    private lateinit var activity: MainActivity

    /** Opens the camera settings as the pilot does, with the exposure indicator. */
    private fun open(): CameraSettingsFragment {
        activity = Program.start().get()
        // Photo mode is set before the panel opens, so the pages open in their photo state.
        StandInAircraft.set(CameraKey.KeyCameraMode, CameraMode.PHOTO_NORMAL)
        val pilot = Settings.pilot(activity).requireView()
        pilot.findViewById<View>(R.id.widget_camera_control_camera_exposure_settings).performClick()
        val container = pilot.findViewById<FragmentContainerView>(R.id.camera_settings)
        // The container must be visible once the exposure widget is clicked; the fragment is read
        // only after idling.
        assertEquals(View.VISIBLE, container.visibility)
        Program.idle()
        return container.getFragment()
    }

    /**
     * Idles 100 ms first so that a page change has been committed. Returns null when the settings
     * fragment holds no child fragment.
     */
    private fun CameraSettingsFragment.shownTag(): String? {
        Program.idle(100)
        return childFragmentManager.fragments.lastOrNull()?.tag
    }

    /**
     * last() throws when no page is shown.
     */
    private fun CameraSettingsFragment.row(id: Int): View =
        childFragmentManager.fragments.last().requireView().findViewById<View>(id)

    @Test
    fun `tabs, nested pages and back, disabled tab colour`() {
        val settings = open()
        Settings.waitFor("image tab") { settings.shownTag() == "ImageFragment" }
        val view = settings.requireView()
        // In photo mode the video tab is disabled.
        Settings.waitFor("video tab disabled") {
            // PorterDuffColorFilter equality compares colour and mode, so the tab must be tinted
            // with white_10_percent in MULTIPLY mode.
            view.findViewById<ImageView>(R.id.video).colorFilter ==
                PorterDuffColorFilter(activity.getColor(R.color.uxsdk_white_10_percent), PorterDuff.Mode.MULTIPLY)
        }
        settings.gotoSaveMediaFragment()
        Settings.waitFor("save photo page") { settings.shownTag() == "SavePhotoFragment" }
        // A nested page shows the title bar with the back button that returns to the page beneath
        // it.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.title_container).visibility)
        view.findViewById<View>(R.id.back_button).performClick()
        Settings.waitFor("back to image") { settings.shownTag() == "ImageFragment" }
        view.findViewById<View>(R.id.common).performClick()
        Settings.waitFor("common page") { settings.shownTag() == "CameraCommonFragment" }
        // A row shows only the control it uses: a plain action none, the grid its chevron.
        val controls = listOf(R.id.dji_text_layout, R.id.dji_switch, R.id.dji_spinner, R.id.chevron)
        assertEquals(listOf(false, false, false, false), controls.map { settings.row(R.id.create_folder).findViewById<View>(it).isShown })
        // The grid row is the only one of the two that opens a further page.
        assertEquals(listOf(false, false, false, true), controls.map { settings.row(R.id.grid).findViewById<View>(it).isShown })
        settings.row(R.id.grid).performClick()
        Settings.waitFor("grid page") { settings.shownTag() == "GridFragment" }
        view.findViewById<View>(R.id.back_button).performClick()
        Settings.waitFor("back to common") { settings.shownTag() == "CameraCommonFragment" }
    }

    @Test
    fun `video caption toggle and grid choice`() {
        val settings = open()
        settings.requireView().findViewById<View>(R.id.common).performClick()
        Settings.waitFor("common page") { settings.shownTag() == "CameraCommonFragment" }
        // Only an ACTION_DOWN is sent, at (1,1) in the switch's own coordinates; the caption key
        // must turn true from that alone.
        settings.row(R.id.video_caption).findViewById<View>(R.id.dji_switch)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        Settings.waitFor("caption on") { StandInAircraft.value(CameraKey.KeyVideoCaptionEnabled) == true }

        settings.row(R.id.grid).performClick()
        Settings.waitFor("grid page") { settings.shownTag() == "GridFragment" }
        settings.row(R.id.lines).performClick()
        val blue = activity.getColor(ai.evtalix.aircontrol2.R.color.blue)
        // The chosen grid row takes the blue background; the none row must not have it.
        Settings.waitFor("lines chosen") { (settings.row(R.id.lines).background as? ColorDrawable)?.color == blue }
        assertTrue((settings.row(R.id.none).background as ColorDrawable).color != blue)
    }

    @Test
    fun `the dewarping row writes nothing on opening, a tap writes the lens it shows`() {
        val settings = open()
        settings.requireView().findViewById<View>(R.id.common).performClick()
        Settings.waitFor("common page") { settings.shownTag() == "CameraCommonFragment" }
        // Builds the dewarping key for the main camera and the given lens, so wide-lens and
        // default-lens values can be told apart.
        fun dewarping(lens: CameraLensType) = KeyTools.createCameraKey(CameraKey.KeyDewarpingEnabled, ComponentIndexType.LEFT_OR_MAIN, lens)
        // The aircraft streams its wide lens, which dewarps.
        StandInAircraft.set(dewarping(CameraLensType.CAMERA_LENS_WIDE), true)
        StandInAircraft.set(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, ComponentIndexType.LEFT_OR_MAIN), CameraVideoStreamSourceType.WIDE_CAMERA)
        val switch = settings.row(R.id.dewarpingSwitch).findViewById<CompoundButton>(R.id.dji_switch)
        Settings.waitFor("dewarping shown on") { Program.idle(100); switch.isShown && switch.isChecked }
        // Opening the page must not write the default-lens key.
        assertNull(StandInAircraft.value(dewarping(CameraLensType.CAMERA_LENS_DEFAULT)))
        // Scrolls the switch into view so the finger tap lands on it.
        switch.requestRectangleOnScreen(android.graphics.Rect(0, 0, switch.width, switch.height), true)
        tap(switch)
        // The write goes to the wide lens the switch shows; the default-lens key stays unwritten.
        Settings.waitFor("wide dewarping off") { StandInAircraft.value(dewarping(CameraLensType.CAMERA_LENS_WIDE)) == false }
        assertNull(StandInAircraft.value(dewarping(CameraLensType.CAMERA_LENS_DEFAULT)))

        // The system takes the screen down with the dewarping alert open and brings it back, the page with it.
        fun tagged(fm: androidx.fragment.app.FragmentManager, tag: String): androidx.fragment.app.Fragment? =
            fm.findFragmentByTag(tag) ?: fm.fragments.firstNotNullOfOrNull { tagged(it.childFragmentManager, tag) }
        Settings.waitFor("alert") { (tagged(activity.supportFragmentManager, "Dewarping Alert") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        val state = android.os.Bundle()
        // The activity is paused, stopped, saved into state and destroyed, and a new MainActivity
        // is set up from that bundle. It is added to Program.opened, and the common page must come
        // back resumed in it.
        Program.opened.first { it.get() === activity }.pause().stop().saveInstanceState(state).destroy()
        val again = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup(state).also { Program.opened += it }.get()
        Settings.waitFor("common page again") { tagged(again.supportFragmentManager, "CameraCommonFragment")?.isResumed == true }
    }

    @Test
    fun `a finger tap on a Common switch writes once, and a swipe brings the last row into the window to take one`() {
        val settings = open()
        // The infrared source is what makes the thermal rows, auto FFC among them, appear on the
        // common page.
        StandInAircraft.set(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, ComponentIndexType.LEFT_OR_MAIN), CameraVideoStreamSourceType.INFRARED_CAMERA)
        settings.requireView().findViewById<View>(R.id.common).performClick()
        Settings.waitFor("common page") { settings.shownTag() == "CameraCommonFragment" }
        tap(settings.row(R.id.timestamp).findViewById(R.id.dji_switch))
        assertEquals(true, StandInAircraft.value(CameraKey.KeyWatermarkEnabled))
        val ffc = settings.row(R.id.auto_fcc).findViewById<View>(R.id.dji_switch)
        Settings.waitFor("thermal rows") { Program.idle(100); ffc.isShown }
        // A finger swipe up the list, from low in the window, 600 px in ten moves.
        val root = ffc.rootView
        // x is the horizontal centre of the settings view in the window. With a 540dp height at
        // xhdpi (1080 px), y is 864.
        val (x, y) = settings.requireView().box().exactCenterX() to root.height * 0.8f
        (0..10).forEach { root.dispatchTouchEvent(MotionEvent.obtain(0, it * 20L, if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, y - it * 60, 0)) }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 220, MotionEvent.ACTION_UP, x, y - 600, 0))
        // The auto FFC switch must lie wholly inside the window after the swipe; the message
        // prints its box.
        assertTrue(ffc.box().toShortString(), Rect(0, 0, root.width, root.height).contains(ffc.box()))
        tap(ffc)
        // The tap writes auto FFC for the main camera's thermal lens.
        assertEquals(true, StandInAircraft.value(KeyTools.createCameraKey(CameraKey.KeyThermalAutoFFCEnabled, ComponentIndexType.LEFT_OR_MAIN, CameraLensType.CAMERA_LENS_THERMAL)))
    }

    @Test
    fun `reset settings, create folder, format only after confirming`() {
        val settings = open()
        settings.requireView().findViewById<View>(R.id.common).performClick()
        Settings.waitFor("common page") { settings.shownTag() == "CameraCommonFragment" }
        StandInAircraft.set(CameraKey.KeyVideoCaptionEnabled, true)
        val caption = settings.row(R.id.video_caption).findViewById<CompoundButton>(R.id.dji_switch)
        Settings.waitFor("caption shown on") { caption.isChecked }
        settings.row(R.id.reset_camera_settings).performClick()
        // Reset must clear the caption both on the switch and in the aircraft key.
        Settings.waitFor("caption reset") { !caption.isChecked && StandInAircraft.value(CameraKey.KeyVideoCaptionEnabled) == false }
        settings.row(R.id.create_folder).performClick()
        Program.idle()
        // The create-folder dialog is found at activity level by its TAG, not among the settings
        // pages.
        val dialog = activity.supportFragmentManager.findFragmentByTag(CreateFolderDialogFragment.TAG) as CreateFolderDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.edit_text).setText("Survey 7")
        dialog.requireView().findViewById<View>(R.id.create).performClick()
        Settings.waitFor("folder named") { StandInAircraft.value(CameraKey.KeyCustomExpandDirectoryName) == "Survey 7" }

        StandInAircraft.addMediaFile("DJI_0001.JPG", MediaFileType.JPEG, DateTime(2024, 5, 1, 10, 0, 0), ByteArray(4))
        settings.row(R.id.format_memory_card).performClick()
        Program.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Program.idle(500)
        assertEquals(1, StandInAircraft.mediaFiles.size)
        settings.row(R.id.format_memory_card).performClick()
        Program.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only the confirmed format empties the media files.
        Settings.waitFor("card formatted") { StandInAircraft.mediaFiles.isEmpty() }
    }

    /**
     * Uses getLocationInWindow and the view's size, so boxes from different parents can be
     * compared.
     */
    private fun View.box() = IntArray(2).also { getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }

    @Test
    fun `the first finger tap on shutter opens its picker under it, inside the window, clear of End`() {
        activity = Program.start().get()
        val pilot = Settings.pilot(activity).requireView()
        val shutter = pilot.findViewById<View>(R.id.widget_camera_config_shutter)
        tap(shutter)
        Program.idle(100)
        assertTrue(pilot.findViewById<View>(R.id.camera_set_value_widget).isShown)
        val picker = pilot.findViewById<View>(R.id.camera_set_value_widget).box()
        // The picker must fit the pilot view's bounds and open at or below the shutter's bottom
        // edge.
        assertTrue(picker.toShortString(), Rect(0, 0, pilot.width, pilot.height).contains(picker) && picker.top >= shutter.box().bottom)
        // Its horizontal span must straddle the shutter's centre, so it opens under the shutter.
        assertTrue(picker.left < shutter.box().centerX() && picker.right > shutter.box().centerX())
        assertFalse(Rect.intersects(picker, pilot.findViewById<View>(R.id.doneButton).box()))
    }

    @Test
    fun `a finger tap on EXP opens the camera settings, another closes them`() {
        activity = Program.start().get()
        val pilot = Settings.pilot(activity).requireView()
        val exp = pilot.findViewById<View>(R.id.widget_camera_control_camera_exposure_settings)
        // A slow press: it rests past the settings drawer's edge peek.
        tap(exp, restMs = 200)
        assertTrue(pilot.findViewById<View>(R.id.camera_settings).isShown)
        tap(exp)
        // A second, ordinary tap must hide the panel again.
        assertFalse(pilot.findViewById<View>(R.id.camera_settings).isShown)
    }

    @Test
    fun `photo-video switch offers the mode's options and writes the camera mode`() {
        activity = Program.start().get()
        val pilot = Settings.pilot(activity).requireView()
        pilot.findViewById<View>(R.id.widget_camera_control_mode_switch).findViewById<View>(R.id.camera_mode_button).performClick()
        Program.idle()
        // The mode options open in a popup window, read here as the latest one Robolectric
        // recorded.
        val popup = shadowOf(activity.application).latestPopupWindow.contentView
        val options = popup.findViewById<ViewGroup>(R.id.mode_options_layout)
        Settings.waitFor("photo options") { options.getChildAt(0) is PhotoModeWidget }
        val modes = popup.findViewById<RecyclerView>(R.id.mode_recycler)
        // Measuring with unspecified specs and laying out at 400x400 makes the RecyclerView create
        // row views, which getChildAt below needs.
        modes.measure(0, 0); modes.layout(0, 0, 400, 400)
        // Rows: photo, then video.
        modes.getChildAt(1).performClick()
        Settings.waitFor("video options") { options.getChildAt(0) is VideoResolutionWidget }
        modes.getChildAt(0).performClick()
        Settings.waitFor("photo again") { options.getChildAt(0) is PhotoModeWidget }
    }
}
