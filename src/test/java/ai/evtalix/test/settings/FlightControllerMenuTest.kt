/*
 * Tests the flight controller settings menu under Robolectric: setting the home point from the
 * aircraft or the RC, the RC-follow toggle and its 5 m threshold, the low-battery RTH switch, and
 * row titles and visibility. start() grants fine location and enables GPS before the activity
 * starts. rcAt() then feeds RC positions through the shadow LocationManager. Results are read back
 * from aircraft keys through home() and StandInAircraft.value rather than from the views.
 */
package ai.evtalix.test.settings

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.dji_settings.fragment.FlycMenuFragment
import ai.evtalix.msdk.ui.dji.rc_homepoint.RcHomePointFollow
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.standin.StandInAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FlightControllerMenuTest : ProgramTest() {
    /**
     * The application context, used both for the permission grant and to reach the shadowed
     * LocationManager.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun rcAt(lat: Double, lon: Double) {
        // The service asks for updates at most once a second.
        Program.idle(1100)
        // The fix is stamped with the current wall-clock time and elapsed-realtime nanoseconds.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lon; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // Idles so the simulated fix reaches its listeners before the caller acts on it.
        Program.idle()
    }

    /**
     * Null until something writes the home location key.
     */
    private fun home() = StandInAircraft.value(FlightControllerKey.KeyHomeLocation)

    private fun start(): FlycMenuFragment {
        // Permission and provider state are set before Program.start, so they are already in place
        // when the activity and menu come up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true); setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        val activity = Program.start().get()
        return Settings.open(activity, "FlycMenuFragment") as FlycMenuFragment
    }

    @Test
    fun `sets the home point to the aircraft and to the RC`() {
        val menu = start()
        StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(42.0, -84.0, 30.0))
        menu.requireView().findViewById<View>(R.id.setting_menu_flyc_homepoint_now).performClick()
        // The wait matches on latitude only; the next line checks longitude exactly (delta 0.0).
        Settings.waitFor("home at aircraft") { home()?.latitude == 42.0 }
        assertEquals(-84.0, home()!!.longitude, 0.0)

        rcAt(42.5, -84.5)
        menu.requireView().findViewById<View>(R.id.setting_menu_flyc_homepoint_rc_a).performClick()
        Settings.waitFor("home at RC") { home()?.latitude == 42.5 }
        assertEquals(-84.5, home()!!.longitude, 0.0)
    }

    @Test
    fun `RC follow moves an existing home point only past 5 m and is kept`() {
        val menu = start()
        rcAt(42.0, -84.0)
        val follow = menu.requireView().findViewById<RcHomePointFollow>(R.id.rcHomepointFollow)
        Settings.flip(follow.getConstantFollowToggle())
        // Idles inside the condition so each poll gives the toggle's stored state a chance to
        // update.
        Settings.waitFor("follow stored") { Program.idle(100); follow.isConstantFollowToggleChecked }
        // No home point yet: following never sets the first one.
        rcAt(42.001, -84.0)
        Program.idle(500)
        assertNull(home())

        // Sets both the home location and the is-set flag, giving following an existing home point
        // to move.
        StandInAircraft.set(FlightControllerKey.KeyHomeLocation, LocationCoordinate2D(42.001, -84.0))
        StandInAircraft.set(FlightControllerKey.KeyIsHomeLocationSet, true)
        // A latitude change of 0.00003° is below the 5 m threshold, so the home point must stay at
        // 42.001.
        rcAt(42.00103, -84.0) // about 3.3 m away
        Program.idle(500)
        assertEquals(42.001, home()!!.latitude, 0.0)
        // A latitude change of 0.0001° from the home point is past 5 m, so the home point should
        // move to the RC's position.
        rcAt(42.0011, -84.0) // about 11 m away
        Settings.waitFor("home follows RC") { home()?.latitude == 42.0011 }

        // The choice is stored: a newly opened menu shows it on.
        val again = Settings.open(Program.start().get(), "FlycMenuFragment")
        Settings.waitFor("follow restored") {
            again.requireView().findViewById<RcHomePointFollow>(R.id.rcHomepointFollow).isConstantFollowToggleChecked
        }
    }

    @Test
    fun `auto RTH on low battery in the menu writes the opposite of the aircraft's value`() {
        val switch = start().requireView().findViewById<View>(R.id.djiSwitch)
        // Sends only an ACTION_DOWN at (1, 1); this alone is expected to toggle the value.
        val touch = { switch.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0)) }
        // Before any reading the cached value is false, so the first toggle writes true.
        touch()
        Settings.waitFor("RTH on") { StandInAircraft.value(FlightControllerKey.KeyLowBatteryRTHEnabled) == true }
        // The aircraft now reports true, so the next touch should write false.
        StandInAircraft.set(FlightControllerKey.KeyLowBatteryRTHEnabled, true)
        Program.idle()
        touch()
        Settings.waitFor("RTH off") { StandInAircraft.value(FlightControllerKey.KeyLowBatteryRTHEnabled) == false }
    }

    @Test
    fun `a finger tap on the auto RTH switch's knob writes the key`() {
        // Child 1 of the switch group is the knob that the test name refers to; Settings.tap taps
        // that view.
        Settings.tap(start().requireView().findViewById<ViewGroup>(R.id.djiSwitch).getChildAt(1))
        Settings.waitFor("RTH on") { StandInAircraft.value(FlightControllerKey.KeyLowBatteryRTHEnabled) == true }
    }

    @Test
    fun `menu rows are titled, the vision assist switch hides while vision assistance is unavailable`() {
        val menu = start().requireView()
        // Titles are looked up from resources, so the check holds under any locale.
        val titles = listOf(R.string.setting_menu_title_sensors, R.string.uxsdk_setting_menu_title_gain_expo_tuning, R.string.setting_menu_rc_homepoint_follow).map { menu.context.getString(it) }
        assertTrue(Settings.texts(menu).containsAll(titles))
        // No vision-assist state is set in this test, and the row is expected to end up GONE.
        Settings.waitFor("vision assist hidden") { menu.findViewById<View>(R.id.setting_menu_aircraft_vision_assist).visibility == View.GONE }
    }
}
