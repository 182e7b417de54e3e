/*
 * Tests the gain and expo page, focusing on the sport-mode horizontal speed slider. sport() seeds
 * the sport speed range and a current value of 10 m/s, opens the page from the flight controller
 * menu, and switches from the default tripod group to sport. It returns the sport group and the
 * first slider's text field. The tests then type into the field, reset it, or change the aircraft
 * value, and compare either the field's imperial text or the key written in m/s.
 */
package ai.evtalix.test.settings

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.gain_expo.GainExpoFragment
import ai.evtalix.msdk.ui.dji.gain_expo.components.sliders.HorizontalSpeedSlider
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.DoubleValueConfig
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class GainExpoTest : ProgramTest() {
    /** Opens gain and expo from the drawer, picks sport and returns its group and speed field. */
    private fun sport(): Pair<View, EditText> {
        val activity = Program.start().get()
        // The range is 1 to 21 m/s with 15 as the value that reset writes back. It is seeded
        // before the menus open so the slider reads it on first bind.
        StandInAircraft.set(FlightControllerKey.KeyMaxHorizontalSpeedInSportRange, DoubleValueConfig(1.0, 21.0, 15.0))
        StandInAircraft.set(FlightControllerKey.KeyMaxHorizontalSpeedInSport, 10.0)
        val flyc = Settings.open(activity, "FlycMenuFragment")
        // Enterprise aircraft show the gain and expo entry.
        Settings.waitFor("gain expo shown") { flyc.requireView().findViewById<View>(R.id.setting_flyc_gain_expo).visibility == View.VISIBLE }
        flyc.requireView().findViewById<View>(R.id.setting_flyc_gain_expo).performClick()
        Program.idle()
        // Settings.page returns the fragment now shown, which must be GainExpoFragment for the
        // cast to succeed.
        val page = Settings.page(activity) as GainExpoFragment
        val view = page.requireView()
        // A fresh page starts on tripod.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setting_menu_gain_expo_group_tripod).visibility)
        view.findViewById<View>(R.id.flight_mode_sport).performClick()
        Program.idle()
        val sport = view.findViewById<View>(R.id.setting_menu_gain_expo_group_sport)
        assertEquals(View.VISIBLE, sport.visibility)
        // The normal group is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, view.findViewById<View>(R.id.setting_menu_gain_expo_group_normal).visibility)

        // The first child of the slider group must be the HorizontalSpeedSlider, or the cast
        // throws.
        val slider = sport.findViewById<ViewGroup>(R.id.sliderLayoutGroup).getChildAt(0) as HorizontalSpeedSlider
        return sport to slider.findViewById(R.id.slider_edit_text)
    }

    @Test
    fun `sport mode shows its sliders and writes typed and reset speeds`() {
        val (sport, text) = sport()
        // The app's units are imperial: 10 m/s shows as 32.8 ft/s.
        Settings.waitFor("slider shows the aircraft value") { text.text.toString() == "32.8" }
        // Typed values are clamped to the range (21 m/s is 68.9 ft/s) and written in m/s.
        text.setText("100")
        text.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Settings.waitFor("clamped speed written") { StandInAircraft.value(FlightControllerKey.KeyMaxHorizontalSpeedInSport) == 21.0 }
        sport.findViewById<View>(R.id.resetSliderSettingsButton).performClick()
        // Reset writes the range's default of 15 m/s.
        Settings.waitFor("default speed written") { StandInAircraft.value(FlightControllerKey.KeyMaxHorizontalSpeedInSport) == 15.0 }
        // The other modes' keys stay untouched.
        assertEquals(null, StandInAircraft.value(FlightControllerKey.KeyMaxHorizontalSpeedInNormal))
    }

    @Test
    fun `UX contract a key slider follows values the aircraft reports while shown`() {
        val (sport, text) = sport()
        Settings.waitFor("first value") { text.text.toString() == "32.8" }
        // 5 m/s × 3.28 ≈ 16.4 ft/s. The field updates without any user input.
        StandInAircraft.set(FlightControllerKey.KeyMaxHorizontalSpeedInSport, 5.0)
        Settings.waitFor("new value shown") { text.text.toString() == "16.4" }
        // The max label shows the range's 21 m/s converted to ft/s.
        assertEquals("68.9", sport.findViewById<TextView>(R.id.key_slider_max).text.toString())
    }
}
