/*
 * Covers what follows setup and the SDK connection: the managers handed to the base app, the
 * warranty and link-RC dialogs, and registration with its retries. It also covers product
 * connection tracking, the one-time rename of the default aircraft name, feature view models,
 * syncing the unit setting to the UX SDK, and clearing the thumbnail cache. Tests often start the
 * program unconnected and drive the aircraft with StandInAircraft.connect, set and disconnect.
 * They wait on state through the Setup helpers await and settle, and reach app components through
 * entry and app. Private fields are read by reflection where a test must edit stored preferences
 * directly.
 */
package ai.evtalix.test.setup

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnitSetting
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.MSDKActionManager
import ai.evtalix.msdk.MSDKConnectionActivity
import ai.evtalix.msdk.MSDKDeviceManager
import ai.evtalix.msdk.MSDKTelemetryManager
import ai.evtalix.msdk.di.featureViewModel
import ai.evtalix.msdk.features.media_library.MediaLibraryFragment
import ai.evtalix.msdk.features.pilot.components.share_cot.ShareCotViewModel
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.setup.Setup.app
import ai.evtalix.test.setup.Setup.await
import ai.evtalix.test.setup.Setup.djiManager
import ai.evtalix.test.setup.Setup.entry
import ai.evtalix.test.setup.Setup.settle
import android.view.View
import androidx.activity.compose.setContent
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.ViewModelProvider
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.product.ProductType
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType
import dji.v5.manager.SDKManager
import dji.v5.standin.StandInAircraft
import dji.v5.ux.core.communication.GlobalPreferencesManager
import dji.v5.ux.core.util.UnitConversionUtil
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The setup the base app runs, the SDK connection and what it syncs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ConnectionTest : ProgramTest() {

    @Test
    fun `setup hands the managers to the base app, starts the warranty check and the link-RC dialogs`() {
        // Started without a connection, so the test decides when the aircraft appears.
        val main = Program.start(connect = false)
        // The setup activity has finished: the launcher is in front again.
        main.pause().resume()
        StandInAircraft.connect(ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES, Program.AIRCRAFT_SERIAL, Program.RC_SERIAL)
        val monitor = entry.droneConnectionMonitor()
        // Once the aircraft is connected, the connection monitor holds the module's
        // implementations of all three manager roles.
        assertTrue(monitor.telemetryManager.value is MSDKTelemetryManager)
        assertTrue(monitor.deviceManager.value is MSDKDeviceManager)
        assertTrue(monitor.actionManager.value is MSDKActionManager)
        val fragments = main.get().supportFragmentManager
        // The connected aircraft's warranty is not activated: the warranty dialog is queued.
        await("warranty dialog") { fragments.findFragmentByTag("WarrantyDialogTag") != null }
        // The base app's link-RC flow shows the module's aircraft dialog.
        StandInAircraft.set(RemoteControllerKey.KeyCompatibleRcFirmwareTypes, listOf(RcFirmwareType.M3E, RcFirmwareType.M30T))
        // showLinkRc suspends, so runBlocking calls it from the test thread. The idle after it
        // lets the dialog's fragment transaction commit before the tag lookup.
        runBlocking { entry.linkRcProvider().showLinkRc(fragments, main.get()) }
        Program.idle()
        assertNotNull(fragments.findFragmentByTag("AircraftSelectDialog"))
    }

    @Test
    fun `the refused licence keeps the app unregistered while the product connection is followed`() {
        val main = Program.start(connect = false)
        val dji = main.get().djiManager
        // settle lets startup finish before the flags are read.
        settle()
        // The LDM licence is refused, so registration is never asked for.
        assertFalse(dji.sdkInitialized.value)
        assertFalse(dji.isRegistered.value)
        assertFalse(dji.droneConnected.value)

        StandInAircraft.connect(ProductType.M30_SERIES, Program.AIRCRAFT_SERIAL, Program.RC_SERIAL)
        await("connected") { dji.droneConnected.value }
        // The connected product's type is kept in drone.
        assertEquals(ProductType.M30_SERIES, dji.drone.value)

        StandInAircraft.disconnect()
        await("disconnected") { !dji.droneConnected.value }
        // After a disconnect, isConnected is false as well as droneConnected.
        assertFalse(dji.isConnected.value)

        // A product of unknown type is linked but does not count as a connected drone.
        StandInAircraft.connect(ProductType.UNKNOWN, Program.AIRCRAFT_SERIAL, Program.RC_SERIAL)
        await("unknown type") { dji.isConnected.value && dji.drone.value == ProductType.UNKNOWN }
        // Waiting 300 ms more gives droneConnected time to turn true, so the false that follows is
        // not just a late update.
        settle(300)
        assertFalse(dji.droneConnected.value)
    }

    @Test
    fun `a refused registration starts the SDK again after a second, at most three times`() {
        val main = Program.start()
        val dji = main.get().djiManager
        val sdk = SDKManager.getInstance()
        // Each registerApp call is refused, and the manager must start the SDK again, which shows
        // as a new callback object. Three rounds therefore count three retries.
        repeat(3) { n ->
            val before = sdk.callback
            sdk.registerApp()
            await("retry ${n + 1}") { sdk.callback != null && sdk.callback !== before }
        }
        val last = sdk.callback
        // A fourth refusal must get no restart: after 1.8 s, more than the one-second delay, the
        // callback is still the third one.
        sdk.registerApp()
        settle(1_800)
        assertSame(last, sdk.callback)
        assertFalse(dji.isRegistered.value)
        // Each fresh start still reports the connected product.
        assertTrue(dji.droneConnected.value)
    }

    @Test
    fun `the DJI default aircraft name is renamed once`() {
        Program.start()
        val newName = app.getString(R.string.aircraft_name)
        // The default name with a space must be replaced by the app's name. After that, setting
        // the default name without a space is left alone.
        StandInAircraft.set(FlightControllerKey.KeyAircraftName, app.getString(R.string.default_dji_aircraft_name_space))
        await("renamed") { StandInAircraft.value(FlightControllerKey.KeyAircraftName) == newName }
        StandInAircraft.set(FlightControllerKey.KeyAircraftName, app.getString(R.string.default_dji_aircraft_name))
        settle()
        assertEquals("DJI Aircraft", StandInAircraft.value(FlightControllerKey.KeyAircraftName))
    }

    @Test
    fun `a first custom name ends the check`() {
        Program.start()
        // The first name seen is a custom one, so the later default name is not replaced.
        StandInAircraft.set(FlightControllerKey.KeyAircraftName, "Survey 1")
        settle()
        StandInAircraft.set(FlightControllerKey.KeyAircraftName, "DJI Aircraft")
        settle()
        assertEquals("DJI Aircraft", StandInAircraft.value(FlightControllerKey.KeyAircraftName))
    }

    @Test
    fun `featureViewModel resolves a view model from the feature component, one per owner`() {
        val activity = Program.start().get()
        var first: ShareCotViewModel? = null
        var second: ShareCotViewModel? = null
        // Both calls in one composition resolve against the activity as owner. They must return
        // the same instance, which is also the one ViewModelProvider gives for the activity.
        activity.setContent {
            first = featureViewModel()
            second = featureViewModel()
        }
        Program.idle()
        assertNotNull(first)
        assertSame(first, second)
        assertSame(first, ViewModelProvider(activity)[ShareCotViewModel::class.java])
    }

    @Test
    fun `the unit setting is synced to the UX SDK`() {
        Program.start()
        val settings = entry.settingsDataStore()
        @Suppress("UNCHECKED_CAST")
        val store = settings.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(settings) as DataStore<Preferences>
        val unitKey = stringPreferencesKey("unit_settings")
        // Writes the setting as JSON under the unit_settings key.
        fun save(setting: MeasurementUnitSetting) = runBlocking { store.edit { it[unitKey] = Json.encodeToString(setting) } }
        // GlobalPreferencesManager is fetched again on each check, and the first await tolerates a
        // null instance.
        val ux = { GlobalPreferencesManager.getInstance() }

        try {
            save(MeasurementUnitSetting(UnitSystem.METRIC, MeasurementUnit.Speed.MetersPerSecond))
            // Metric with m/s must reach the UX SDK as the metric unit type, m/s speed and Celsius
            // temperature.
            await("metric") { ux()?.unitType == UnitConversionUtil.UnitType.METRIC }
            await("m/s") { ux().speedUnitType == UnitConversionUtil.SpeedMetricUnitType.METERS_PER_SECOND }
            await("celsius") { ux().temperatureUnitType == UnitConversionUtil.TemperatureUnitType.CELSIUS }
        } finally {
            // The store outlives the test's application: later tests start from the default units.
            runBlocking { store.edit { it.remove(unitKey) } }
        }
    }

    @Test
    fun `the start clears the thumbnail cache and the media button opens the library`() {
        // fill leaves a nested folder with a file inside and a plain file in the cache, so
        // clearing must remove both kinds.
        val cache = File(app.filesDir, "media_thumbnails")
        fun fill() {
            File(cache, "flight-7").apply { mkdirs() }.resolve("t.jpg").writeText("x")
            File(cache, "12").writeText("x")
        }
        fill()
        val main = Program.start()
        // Startup must leave the cache folder empty.
        await("cache cleared") { cache.listFiles()?.isEmpty() == true }

        val pilot = main.get().screen()
        // The media button on the pilot screen must replace it with MediaLibraryFragment.
        pilot.requireView().findViewById<View>(R.id.button_media_library).performClick()
        await("media library") { main.get().screen() is MediaLibraryFragment }

        // The cancelled queue takes new work: the base app runs the setup activity again.
        fill()
        // The connection activity is set up once more, and the refilled cache must be emptied
        // again.
        Program.opened += Robolectric.buildActivity(MSDKConnectionActivity::class.java).setup()
        await("cache cleared again") { cache.listFiles()?.isEmpty() == true }
    }
}
