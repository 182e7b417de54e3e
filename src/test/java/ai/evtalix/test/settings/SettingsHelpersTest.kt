/*
 * Calls the settings helper factories and the layout repository directly, with no screen, and pins
 * their outputs for fixed inputs. JoystickFactory maps a control mode to a pair of left and right
 * stick direction lists. SliderFactory picks a range key and an update key per flight mode.
 * SettingsLayoutRepositoryImp tracks the current settings page and goes back to a parent page. The
 * obstacle-avoidance factories give per-product ranges, default distances and texts. The
 * Robolectric runner is still used so that string resources resolve through the application
 * context.
 */
package ai.evtalix.test.settings

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.widgets.joystick_visualizer.JoystickDirection
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.dji_settings.repositories.layout.SettingsLayoutRepositoryImp
import ai.evtalix.msdk.features.dji_settings.model.DJISetting
import ai.evtalix.msdk.features.dji_settings.view.joystick.JoystickFactory
import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import ai.evtalix.msdk.ui.dji.gain_expo.model.SliderFactory
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceRangeFactory
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceTextFactory
import ai.evtalix.test.ProgramTest
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.product.ProductType
import dji.sdk.keyvalue.value.remotecontroller.ControlMode
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings helpers, called directly. */
@RunWith(RobolectricTestRunner::class)
class SettingsHelpersTest : ProgramTest() {
    /**
     * Application context for the text factories and the expected strings, both of which read
     * resources through it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun `joystick layouts per mode`() {
        // In mode 2 (USA) the left stick climbs, descends and turns, in that order, while the
        // right stick moves forward, back, left and right.
        val (left, right) = JoystickFactory.getConfig(ControlMode.USA)
        assertEquals(listOf(R.string.setting_menu_joystick_up, R.string.setting_menu_joystick_down,
            R.string.setting_menu_joystick_turn_left, R.string.setting_menu_joystick_turn_right), left.map { it.dirText })
        assertEquals(listOf(JoystickFactory.forward, JoystickFactory.backward, JoystickFactory.left, JoystickFactory.right), right)
        // Mode 1 (JP) moves altitude onto the right stick, which keeps left and right as its
        // sideways moves.
        assertEquals(listOf(JoystickFactory.increaseAltitude, JoystickFactory.decreaseAltitude, JoystickFactory.left, JoystickFactory.right),
            JoystickFactory.getConfig(ControlMode.JP).second)
        // In mode 3 (CH) the right stick's entries point north, south, west and east, in that
        // order.
        assertEquals(listOf(JoystickDirection.NORTH, JoystickDirection.SOUTH, JoystickDirection.WEST, JoystickDirection.EAST),
            JoystickFactory.getConfig(ControlMode.CH).second.map { it.direction })
        // An unknown mode yields two empty lists rather than a fallback layout.
        assertEquals(Pair(emptyList<Any>(), emptyList<Any>()), JoystickFactory.getConfig(ControlMode.UNKNOWN))
    }

    @Test
    fun `slider keys belong to the chosen mode`() {
        // Sport mode reads the slider bounds from its range key and writes the chosen speed with
        // its own update key. Tripod descent follows the same pairing.
        SliderFactory.getHorizontalSpeedKeys(AircraftFlightMode.SPORT).let {
            assertEquals(FlightControllerKey.KeyMaxHorizontalSpeedInSportRange, it.rangeKey)
            assertEquals(FlightControllerKey.KeyMaxHorizontalSpeedInSport, it.updateKey)
        }
        SliderFactory.getDescentSpeedKeys(AircraftFlightMode.TRIPOD).let {
            assertEquals(FlightControllerKey.KeyVertVelDownInTripodRange, it.rangeKey)
            assertEquals(FlightControllerKey.KeyVertVelDownInTripod, it.updateKey)
        }
    }

    @Test
    fun `settings layout goes back to the parent page only`() {
        // With the unconfined dispatcher the repository's coroutine work runs at once, so each
        // value can be checked straight after its call.
        val repository = SettingsLayoutRepositoryImp(CoroutineScope(Dispatchers.Unconfined))
        // A new repository starts on the Battery page.
        assertEquals(DJISetting.Battery, repository.fragment.value)
        repository.setFragment(DJISetting.CustomizeRCButtons)
        // Back from CustomizeRCButtons goes to its parent, Controller. A second back leaves
        // Controller in place.
        repository.navigateBack()
        assertEquals(DJISetting.Controller, repository.fragment.value)
        repository.navigateBack()
        assertEquals(DJISetting.Controller, repository.fragment.value)
        // UnitSettings goes back to Common, not to the page shown before it.
        repository.setFragment(DJISetting.UnitSettings)
        repository.navigateBack()
        assertEquals(DJISetting.Common, repository.fragment.value)
    }

    @Test
    fun `obstacle avoidance ranges, defaults and texts`() {
        // The Mavic 3 Enterprise series has a range table: downward braking from 0.5 to 2.0 and
        // horizontal warning from 1.1 to 16.0. The Mini 3 has no table, so its lookup returns
        // null.
        val range = ObstacleAvoidanceRangeFactory.getRange(ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES)!!
        assertEquals(Pair(0.5, 2.0), range.downwardBrakeDistanceRange)
        assertEquals(Pair(1.1, 16.0), range.horizontalWarningDistanceRange)
        assertNull(ObstacleAvoidanceRangeFactory.getRange(ProductType.DJI_MINI_3))
        // Upward defaults for RAPTOR are 1 m braking and 3 m warning, compared in meters to within
        // 1e-9. With no product there are no defaults at all.
        val upward = ObstacleAvoidanceRangeFactory.getDefaultValues(PerceptionDirection.UPWARD, ProductType.RAPTOR)!!
        assertEquals(1.0, upward.brakingDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters), 1e-9)
        assertEquals(3.0, upward.warningDistance.getValue(MeasurementUnit.Distance.ShortDistance.Meters), 1e-9)
        assertNull(ObstacleAvoidanceRangeFactory.getDefaultValues(PerceptionDirection.UPWARD, null))

        val text = ObstacleAvoidanceTextFactory
        // A null avoidance type gives an empty description rather than a placeholder.
        assertEquals("", text.getAvoidanceModeDescription(context, null))
        assertEquals(context.getString(R.string.obstacle_avoidance_avoid_mode_desc), text.getAvoidanceModeDescription(context, ObstacleAvoidanceType.BYPASS))
        // Bypass always warns, whatever the switch says; otherwise the switch picks the text.
        assertEquals("Upward sensing warns only.", text.getDirectionDescriptionText(context, PerceptionDirection.UPWARD, ObstacleAvoidanceType.BYPASS, false))
        assertEquals("Upward sensing is off.", text.getDirectionDescriptionText(context, PerceptionDirection.UPWARD, ObstacleAvoidanceType.BRAKE, false))
        // The switch label fills the direction's name into the switch title format string.
        assertEquals(context.getString(R.string.obstacle_avoidance_switch_title, context.getString(R.string.obstacle_avoidance_direction_downward)),
            text.getObstacleAvoidanceSwitchLabel(context, PerceptionDirection.DOWNWARD))
    }
}
