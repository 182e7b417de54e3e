/*
 * Tests the LED settings menu against aircraft keys. It covers the front, rear and status LEDs
 * carried in one LEDsSettings value, per-battery LED flags, top and bottom auxiliary light modes,
 * discreet mode, and which rows each product type shows. open() starts the program with a chosen
 * product type and opens the LED menu. Keys are seeded after the menu is open, and the tests wait
 * for the views to reflect them before toggling anything.
 */
package ai.evtalix.test.settings

import ai.evtalix.msdk.R
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.view.View
import android.view.ViewGroup
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.FlightAssistantKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.battery.BatteryLedsInfo
import dji.sdk.keyvalue.value.flightassistant.AuxiliaryLightMode
import dji.sdk.keyvalue.value.flightcontroller.LEDsSettings
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.StandInAircraft
import dji.v5.ux.core.base.SwitcherCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class LedMenuTest : ProgramTest() {
    /**
     * The battery LED key with index 1, so the test can check that both batteries get written.
     */
    private val battery2 = KeyTools.createKey(BatteryKey.KeyBatteryLEDsEnabled, 1)

    private fun open(product: ProductType): View {
        // Each call starts the program anew with the given product type, and the rows shown depend
        // on that type.
        val activity = Program.start(productType = product).get()
        return Settings.open(activity, "LedMenuFragment").requireView()
    }

    @Test
    fun `LED switches keep the other LEDs, aux modes and batteries are written`() {
        val view = open(ProductType.M300_RTK)
        // The second flag starts false. After the front flip the test expects only the first flag
        // to change, so the untouched flags must be carried over.
        StandInAircraft.set(FlightControllerKey.KeyLEDsSettings, LEDsSettings(true, false, true, true))
        StandInAircraft.set(BatteryKey.KeyBatteryLEDsEnabled, BatteryLedsInfo(true, true))
        StandInAircraft.set(battery2, BatteryLedsInfo(true, true))
        StandInAircraft.set(FlightAssistantKey.KeyBottomAuxiliaryLightMode, AuxiliaryLightMode.AUTO)
        val front = view.findViewById<SwitcherCell>(R.id.setting_menu_common_front_led)
        // Idles inside the condition so each poll lets the switch bind to the seeded values.
        Settings.waitFor("menu shows the aircraft's LEDs") { Program.idle(300); front.isChecked }

        Settings.flip(front)
        Settings.waitFor("front LEDs off, rear kept off") {
            StandInAircraft.value(FlightControllerKey.KeyLEDsSettings) == LEDsSettings(false, false, true, true)
        }
        val bottom = view.findViewById<ViewGroup>(R.id.setting_menu_common_bottom_auxiliary_light)
        (bottom.getChildAt(1) as ViewGroup).getChildAt(AuxiliaryLightMode.ON.value()).performClick()
        Settings.waitFor("bottom light ON") { StandInAircraft.value(FlightAssistantKey.KeyBottomAuxiliaryLightMode) == AuxiliaryLightMode.ON }
        Program.idle(300)
        Settings.flip(view.findViewById(R.id.setting_menu_common_battery_led))
        Settings.waitFor("battery LEDs off") {
            StandInAircraft.value(BatteryKey.KeyBatteryLEDsEnabled) == BatteryLedsInfo(false, false) &&
                StandInAircraft.value(battery2) == BatteryLedsInfo(false, false)
        }

        Program.idle(300)
        Settings.flip(view.findViewById(R.id.setting_menu_discreet_mode))
        // Discreet mode must turn off all four LEDs and both auxiliary lights, including the top
        // light that was never seeded.
        Settings.waitFor("discreet: every light off") {
            StandInAircraft.value(FlightControllerKey.KeyLEDsSettings) == LEDsSettings(false, false, false, false) &&
                StandInAircraft.value(FlightAssistantKey.KeyTopAuxiliaryLightMode) == AuxiliaryLightMode.OFF &&
                StandInAircraft.value(FlightAssistantKey.KeyBottomAuxiliaryLightMode) == AuxiliaryLightMode.OFF
        }
    }

    @Test
    fun `rows are titled, beacon and top light controls follow the product`() {
        // A row counts as shown only when it is VISIBLE, not INVISIBLE or GONE.
        fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
        var view = open(ProductType.M300_RTK)
        Settings.waitFor("M300 shows both") {
            shown(view, R.id.setting_menu_common_top_auxiliary_light) && shown(view, R.id.setting_menu_common_beacon_led)
        }
        // Every row says what it is.
        val titles = listOf(R.string.setting_menu_front_led, R.string.setting_menu_back_led, R.string.setting_menu_status_led,
            R.string.setting_menu_battery_led, R.string.nav_beacon, R.string.discreet_mode,
            R.string.setting_menu_top_auxiliary_light, R.string.setting_menu_bottom_auxiliary_light).map { view.context.getString(it) }
        // Titles are looked up from resources, so the check holds under any locale.
        assertTrue(Settings.texts(view).containsAll(titles))
        view = open(ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES)
        // The Mavic 3 Enterprise series shows the beacon row but not the top light row.
        Settings.waitFor("Mavic 3E: beacon, no top light") {
            !shown(view, R.id.setting_menu_common_top_auxiliary_light) && shown(view, R.id.setting_menu_common_beacon_led)
        }
        view = open(ProductType.DJI_MINI_3)
        Settings.waitFor("Mini 3: neither") {
            !shown(view, R.id.setting_menu_common_top_auxiliary_light) && !shown(view, R.id.setting_menu_common_beacon_led)
        }
        // The bottom auxiliary light row stays visible even for the product that hides the other
        // two.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.setting_menu_common_bottom_auxiliary_light).visibility)
    }
}
