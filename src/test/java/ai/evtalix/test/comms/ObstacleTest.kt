/*
 * Drives the obstacle avoidance page of the pilot screen's settings drawer under Robolectric. It
 * checks what reaches the aircraft through PerceptionManager: the avoidance mode, the
 * per-direction switches, and the warning and braking distances. Helpers open the page, find the
 * slider group fragment for a direction, press dialog buttons, and read the aircraft's state by
 * registering a listener or callback. Distances are typed and shown in feet under the device
 * locale while the aircraft holds metres, so checks convert with 0.3048. Tests that move sliders
 * first wait in awaitAircraftValues until the sliders show the aircraft's values.
 */
package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.obstacle_settings.ObstacleAvoidanceFragment
import ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider.ObstacleSliderGroupFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.pilot.tap
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.slider.Slider
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.perception.PerceptionManager
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import dji.v5.manager.aircraft.perception.data.PerceptionInfo
import dji.v5.manager.aircraft.perception.listener.PerceptionInformationListener
import dji.v5.standin.StandInAircraft
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ObstacleTest : ProgramTest() {
    /**
     * Kept as a field, so aircraftMode returns the last value any callback delivered. A failing or
     * deferred callback leaves the previous value in place.
     */
    private var mode: ObstacleAvoidanceType? = null

    /** The mode the aircraft holds. */
    private fun aircraftMode(): ObstacleAvoidanceType? {
        // Only onSuccess writes mode; errors are ignored.
        PerceptionManager.getInstance().getObstacleAvoidanceType(object : CommonCallbacks.CompletionCallbackWithParam<ObstacleAvoidanceType> {
            override fun onSuccess(value: ObstacleAvoidanceType?) { mode = value }
            override fun onFailure(error: IDJIError) {}
        })
        return mode
    }

    /** The distances and switches the aircraft holds. */
    private fun perception(): PerceptionInfo {
        // Registers a listener and removes it at once. info is set only if the manager calls the
        // listener during addPerceptionInformationListener, and otherwise the !! below throws.
        var info: PerceptionInfo? = null
        val listener = PerceptionInformationListener { info = it }
        PerceptionManager.getInstance().addPerceptionInformationListener(listener)
        PerceptionManager.getInstance().removePerceptionInformationListener(listener)
        return info!!
    }

    /** Opens the obstacle avoidance page of the pilot screen's settings drawer, as its tab does. */
    private fun openObstacleSettings(main: MainActivity): ObstacleAvoidanceFragment {
        // The tab is found by tag anywhere in the window, and the page fragment carries the same
        // tag in the screen's child fragment manager.
        main.window.decorView.findViewWithTag<View>("PerceptionMenuFragment").performClick()
        lateinit var page: ObstacleAvoidanceFragment
        await("the obstacle page") {
            (main.screen().childFragmentManager.findFragmentByTag("PerceptionMenuFragment") as? ObstacleAvoidanceFragment)
                ?.takeIf { it.isResumed }?.also { page = it } != null
        }
        return page
    }

    private fun ObstacleAvoidanceFragment.button(id: Int) = requireView().findViewById<MaterialButton>(id)

    /**
     * Picks the resumed child fragment whose type argument equals the direction's enum name. The
     * await retries until the pager has created that fragment.
     */
    private fun ObstacleAvoidanceFragment.sliders(direction: PerceptionDirection): ObstacleSliderGroupFragment {
        lateinit var group: ObstacleSliderGroupFragment
        await("the $direction sliders") {
            childFragmentManager.fragments.filterIsInstance<ObstacleSliderGroupFragment>()
                .firstOrNull { it.arguments?.getString("type") == direction.name && it.isResumed }?.also { group = it } != null
        }
        return group
    }

    /**
     * Casts the most recently shown dialog; a dialog that is not an AlertDialog makes the cast
     * throw.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Settles 100 ms after the click, so the app's response to the button lands before the next
     * check.
     */
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); Comms.settle(100) }

    /**
     * The switch cell must hold exactly one Switch among its direct children, or single() throws.
     */
    private fun ObstacleSliderGroupFragment.directionSwitch(): Switch =
        requireView().findViewById<android.view.ViewGroup>(R.id.obstacle_avoidance_direction_switch)
            .let { cell -> (0 until cell.childCount).map(cell::getChildAt).filterIsInstance<Switch>().single() }

    /** Moves slider [id] one step up with the arrow key, as a user does, and lets its debounce pass; the distance shown. */
    private fun ObstacleSliderGroupFragment.move(id: Int): Double {
        val slider = requireView().findViewById<View>(id)
        // A DPAD_RIGHT key down moves the Slider one step up.
        slider.findViewById<Slider>(R.id.key_slider).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        // Idling 400 ms lets the debounce pass before the shown value is read and before the test
        // checks the aircraft.
        Program.idle(400)
        return slider.findViewById<EditText>(R.id.slider_edit_text).text.toString().toDouble()
    }

    /**
     * Compares doubles within 1e-6, enough for feet-to-metre products such as 31 × 0.3048.
     */
    private fun near(a: Double, b: Double) = Math.abs(a - b) < 1e-6

    /** Waits until both horizontal sliders show the aircraft's distances (in feet), so no later rebuild replaces a move. */
    private fun ObstacleSliderGroupFragment.awaitAircraftValues() = await("the sliders") {
        // The aircraft's metres are compared in feet: the default 5.0 m braking distance shows as
        // about 16.40 ft and the 12.0 m warning distance as about 39.37 ft, each within 0.1.
        listOf(R.id.obstacle_avoidance_warning_slider to perception().horizontalObstacleAvoidanceWarningDistance,
            R.id.obstacle_avoidance_braking_slider to perception().horizontalObstacleAvoidanceBrakingDistance).all { (id, metres) ->
            val slider = requireView().findViewById<View>(id)
            slider.visibility == View.VISIBLE &&
                Math.abs(slider.findViewById<EditText>(R.id.slider_edit_text).text.toString().toDouble() - metres / 0.3048) < 0.1
        }
    }

    @Test
    fun `choose bypass, turn off with confirmation, leave off in sport mode with confirmation, pick a direction`() {
        val main = Comms.start()
        val page = openObstacleSettings(main)
        // The page must first show the aircraft's starting mode, brake.
        await("the aircraft's mode") { page.button(R.id.btn_avoidance_mode_brake).isChecked }
        listOf(R.id.btn_avoidance_mode_avoid, R.id.btn_avoidance_mode_brake, R.id.btn_avoidance_mode_off)
            .forEach { assertEquals(View.VISIBLE, page.button(it).visibility) }

        page.button(R.id.btn_avoidance_mode_avoid).performClick()
        await("bypass") { aircraftMode() == ObstacleAvoidanceType.BYPASS }

        page.button(R.id.btn_avoidance_mode_off).performClick()
        // Neutral is the dialog's cancel button, so nothing is sent to the aircraft.
        latestDialog().press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(ObstacleAvoidanceType.BYPASS, aircraftMode())
        assertTrue("cancel restores the selection", page.button(R.id.btn_avoidance_mode_avoid).isChecked)
        page.button(R.id.btn_avoidance_mode_off).performClick()
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        await("off") { aircraftMode() == ObstacleAvoidanceType.CLOSE }

        // Sport flight mode makes the later switch from off to brake ask with its own message.
        StandInAircraft.set(FlightControllerKey.KeyFlightMode, FlightMode.GPS_SPORT)
        Comms.settle()
        page.button(R.id.btn_avoidance_mode_brake).performClick()
        val sport = latestDialog()
        assertEquals(page.getString(ai.evtalix.aircontrol2.R.string.obstacle_avoidance_description_off_to_brake_in_sport),
            sport.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Cancelling keeps CLOSE on the aircraft and off selected on the page.
        sport.press(AlertDialog.BUTTON_NEUTRAL)
        assertEquals(ObstacleAvoidanceType.CLOSE, aircraftMode())
        assertTrue(page.button(R.id.btn_avoidance_mode_off).isChecked)
        page.button(R.id.btn_avoidance_mode_brake).performClick()
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        await("brake") { aircraftMode() == ObstacleAvoidanceType.BRAKE }

        page.button(R.id.btn_avoidance_direction_upward).performClick()
        // Upward is index 1 of the slider pager.
        await("the upward page") { page.requireView().findViewById<ViewPager2>(R.id.obstacle_avoidance_slider_pager).currentItem == 1 }
        // Closed by a tap beside it and opened again, the page shows Upward's sliders.
        val drawer = main.screen().requireView().findViewById<DrawerLayout>(R.id.root_view)
        // Taps the drawer's first child, the content beside the open drawer, which closes it.
        tap(drawer.getChildAt(0))
        // computeScroll advances the drawer's closing animation on each poll.
        await("the drawer closed") { drawer.computeScroll(); !drawer.isDrawerOpen(GravityCompat.END) }
        val again = openObstacleSettings(main)
        // Reopening creates a new fragment instance, yet the upward selection survives it.
        assertNotSame(page, again)
        assertTrue(again.button(R.id.btn_avoidance_direction_upward).isChecked)
        assertEquals(View.VISIBLE, again.sliders(PerceptionDirection.UPWARD).requireView().findViewById<View>(R.id.obstacle_avoidance_warning_slider).visibility)
    }

    @Test
    fun `braking and warning distances keep their gap, the direction switch asks, reset restores defaults`() {
        val sliders = openObstacleSettings(Comms.start()).sliders(PerceptionDirection.HORIZONTAL)
        fun enter(slider: Int, text: String) {
            sliders.requireView().findViewById<View>(slider).findViewById<EditText>(R.id.slider_edit_text).apply {
                setText(text); onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
        }
        // Waits first, so a late rebuild of the sliders cannot replace the values typed next.
        sliders.awaitAircraftValues()
        // The device locale (en-US) gives feet: values typed are feet, the aircraft gets metres.
        enter(R.id.obstacle_avoidance_warning_slider, "30")
        // 30 ft × 0.3048 = 9.144 m.
        await("warning 30 ft") { near(perception().horizontalObstacleAvoidanceWarningDistance, 9.144) }
        // Braking stays at its 5.0 m, which is below the new warning distance.
        assertEquals(5.0, perception().horizontalObstacleAvoidanceBrakingDistance, 1e-9)
        // 31 ft is 9.4488 m, above the 9.144 m warning distance, so the warning must rise to 31.1
        // ft, which is 9.47928 m.
        enter(R.id.obstacle_avoidance_braking_slider, "31")
        await("braking 31 ft") { near(perception().horizontalObstacleAvoidanceBrakingDistance, 31 * 0.3048) }
        assertEquals("warning raised to braking + 0.1 ft", 31.1 * 0.3048, perception().horizontalObstacleAvoidanceWarningDistance, 1e-6)

        val switch = sliders.directionSwitch()
        switch.performClick()
        // Cancelling the confirmation sends nothing to the aircraft.
        latestDialog().press(AlertDialog.BUTTON_NEUTRAL)
        assertTrue("Cancel shows the switch on again", switch.isChecked)
        assertTrue(perception().isHorizontalObstacleAvoidanceEnabled)
        switch.performClick()
        Comms.settle(100)
        // Dismisses the dialog with a Back key down and up on its window instead of a button.
        val back = latestDialog().window!!.decorView
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { back.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        Comms.settle(100)
        assertTrue("Back shows the switch on again", switch.isChecked)
        switch.performClick()
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        await("horizontal avoidance off") { !perception().isHorizontalObstacleAvoidanceEnabled }
        // Only the horizontal direction is turned off; upward stays enabled.
        assertTrue(perception().isUpwardObstacleAvoidanceEnabled)

        sliders.requireView().findViewById<View>(R.id.reset_avoidance_settings_button).performClick()
        // The defaults are 12.0 m for warning and 5.0 m for braking, compared exactly.
        await("the defaults") { perception().horizontalObstacleAvoidanceWarningDistance == 12.0 && perception().horizontalObstacleAvoidanceBrakingDistance == 5.0 }
        await("the toast") { ShadowToast.getTextOfLatestToast() == sliders.getString(R.string.obstacle_avoidance_reset_success) }
    }

    @Test
    fun `a slider move reaches the aircraft once - not again when another direction opens after a reset`() {
        val page = openObstacleSettings(Comms.start())
        val sliders = page.sliders(PerceptionDirection.HORIZONTAL)
        sliders.awaitAircraftValues()
        // One arrow step on the braking slider; moved is in feet.
        val moved = sliders.move(R.id.obstacle_avoidance_braking_slider)
        await("the moved braking distance") { near(perception().horizontalObstacleAvoidanceBrakingDistance, moved * 0.3048) }
        sliders.requireView().findViewById<View>(R.id.reset_avoidance_settings_button).performClick()
        // Reset puts braking back to exactly 5.0 m.
        await("the default") { perception().horizontalObstacleAvoidanceBrakingDistance == 5.0 }

        // Opening Upward builds another slider group.
        page.button(R.id.btn_avoidance_direction_upward).performClick()
        page.sliders(PerceptionDirection.UPWARD)
        // After 400 ms idle, horizontal braking must still be exactly 5.0 m, so the earlier move
        // was not sent again.
        Program.idle(400)
        assertEquals(5.0, perception().horizontalObstacleAvoidanceBrakingDistance, 0.0)
    }

    @Test
    fun `a Mini 3 - no brake or bypass, no defaults so sliders hidden and reset fails`() {
        // Started as a Mini 3 instead of the default product.
        val page = openObstacleSettings(Comms.start(productType = ProductType.DJI_MINI_3))
        await("the modes") { page.button(R.id.btn_avoidance_mode_brake).visibility == View.GONE }
        assertEquals(View.GONE, page.button(R.id.btn_avoidance_mode_avoid).visibility)
        assertEquals(View.VISIBLE, page.button(R.id.btn_avoidance_mode_off).visibility)
        val sliders = page.sliders(PerceptionDirection.HORIZONTAL)
        // Settles 500 ms so the sliders reach their final visibility before the check.
        Comms.settle(500)
        assertEquals(View.GONE, sliders.requireView().findViewById<View>(R.id.obstacle_avoidance_braking_slider).visibility)
        sliders.requireView().findViewById<View>(R.id.reset_avoidance_settings_button).performClick()
        await("the toast") { ShadowToast.getTextOfLatestToast() == sliders.getString(R.string.obstacle_avoidance_reset_failure) }
        // The warning distance stays at 12.0 m after the failed reset.
        assertEquals(12.0, perception().horizontalObstacleAvoidanceWarningDistance, 0.0)
    }
}
