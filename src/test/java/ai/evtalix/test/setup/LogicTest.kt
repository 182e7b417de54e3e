/*
 * Checks app logic that needs no screen flow: picking a flight record file by its start time,
 * exporting and importing custom button assignments through content URIs, mapping waypoint mission
 * states, stopping a plan on a low-battery countdown, and unit conversions. Tests that need the
 * running app call Program.start() first. They then poll with await, which runs the main looper
 * between checks. settle is used where a test asserts that something did not happen. The flight
 * record test runs inside withOwnTempDir, so the log folder it writes into belongs to that test
 * alone.
 */
package ai.evtalix.test.setup

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.ext.convertCelsiusTo
import ai.evtalix.msdk.ext.toAspectRatio
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.msdk.managers.DJILogManager
import ai.evtalix.msdk.models.flight_plan.progress.FlightPlanExecutionState
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.setup.Setup.app
import ai.evtalix.test.setup.Setup.await
import ai.evtalix.test.setup.Setup.settle
import ai.evtalix.test.setup.Setup.withOwnTempDir
import android.net.Uri
import com.google.gson.Gson
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.camera.PhotoRatio
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo
import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHState
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.standin.StandInAircraft
import dji.v5.ux.core.util.UnitConversionUtil
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/** Pure-logic jobs: flight records, button config, mission states, low-battery countdown and units. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class LogicTest : ProgramTest() {

    @Test
    fun `the flight record named within five seconds of the start, newest first`() = withOwnTempDir {
        // Built directly with fresh state flows; only its flight log folder and its record lookup
        // are used below.
        val logs = DJILogManager(app, MutableStateFlow(false), MutableStateFlow(null))
        val folder = File(logs.getFlightLogPath())
        val format = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss")
        // Record names carry their start time in this pattern, so parsing it gives the epoch
        // millis that getLogFile is asked about.
        val start = format.parse("2024-04-10_01-27-14")!!.time
        // Writes a record named for start + offsetMs, split at the underscore into
        // FlightRecord_<day>_[<time>].txt, with an explicit modification time so newest-first is
        // decided by that time, not by name. For example, offset 5_000 gives
        // FlightRecord_2024-04-10_[01-27-19].txt.
        fun record(offsetMs: Long, modified: Long) = format.format(Date(start + offsetMs)).split("_").let { (day, time) ->
            File(folder, "FlightRecord_${day}_[$time].txt").apply { writeText("r"); setLastModified(modified) }
        }
        // Exactly five seconds after the start: the boundary case, expected to still match.
        val edge = record(5_000, 2_000_000)
        // Three seconds before the start and modified later than edge, so it wins while present.
        val newest = record(-3_000, 3_000_000)
        // Six seconds off and the newest file of all: outside the window, so its later time must
        // not get it chosen.
        record(6_000, 9_000_000)
        // A record name whose time does not parse, modified as late as the newest, must be
        // ignored.
        File(folder, "FlightRecord_bad_[x].txt").apply { writeText("r"); setLastModified(9_000_000) }
        // A file without the record prefix must be ignored too.
        File(folder, "notes.txt").writeText("n")

        // Both newest and edge are in the window; newest has the later modification time.
        assertEquals(newest, logs.getLogFile(start))
        newest.delete()
        // With newest gone, only the file on the five-second boundary is left, so the window
        // includes its edge.
        assertEquals(edge, logs.getLogFile(start))
        // No start time gives no file.
        assertNull(logs.getLogFile(null))
        // A start one minute later matches none of the files on disk.
        assertNull(logs.getLogFile(start + 60_000))
    }

    @Test
    fun `custom buttons export to JSON and import known buttons and actions`() {
        // Starts the app so the feature component and its view models exist.
        Program.start()
        val component = FeatureComponentHolder.get(app)
        val buttons = component.provideCustomizeButtonsViewModel()
        // Assigned through the action view model and awaited on the customize view model, so both
        // must see the same button state.
        component.provideDJIActionViewModel().onActionSelected(CustomButton.L2, CustomButtonAction.NavigationBeacon)
        await("L2 assigned") { buttons.lrButtons.value.first { it.type == CustomButton.L2 }.action == CustomButtonAction.NavigationBeacon }

        // The shadow content resolver hands a registered stream to whoever opens that URI, so the
        // export is written into out.
        val resolver = shadowOf(app.contentResolver)
        val exported = Uri.parse("content://files/buttons.json")
        val out = ByteArrayOutputStream()
        resolver.registerOutputStream(exported, out)
        buttons.exportCustomButtons(exported)
        // Export runs asynchronously; waiting for the closing brace avoids parsing a half-written
        // object.
        await("exported") { out.size() > 0 && out.toString().trim().endsWith("}") }
        @Suppress("UNCHECKED_CAST")
        val json = Gson().fromJson(out.toString(), Map::class.java) as Map<String, String>
        // Gson's map keeps the file's key order, so this checks the order the buttons are written
        // in, not just which ones are present.
        assertEquals(listOf("C1", "C2", "C3", "C4", "UP", "DN", "L", "R", "DPAD_CLICK", "L1", "L2", "L3", "R1", "R2", "R3"), json.keys.toList())
        assertEquals("NavigationBeacon", json["L2"])
        // Unassigned buttons are written as Undefined, not left out.
        assertEquals("Undefined", json["C1"])

        // Unknown buttons are skipped, unknown actions read as Undefined, missing buttons kept.
        val imported = Uri.parse("content://files/import.json")
        // Holds a known button with a known action, an unknown button, and a known button with an
        // unknown action.
        resolver.registerInputStream(imported, """{"C1":"ZoomIn","X9":"GimbalDown","R1":"Bogus"}""".byteInputStream())
        // R1 gets a real action first, so the import is seen replacing it with Undefined.
        component.provideDJIActionViewModel().onActionSelected(CustomButton.R1, CustomButtonAction.GimbalDown)
        await("R1 assigned") { buttons.lrButtons.value.first { it.type == CustomButton.R1 }.action == CustomButtonAction.GimbalDown }
        buttons.importCustomButtons(imported)
        await("imported") {
            // The first C button is expected to take ZoomIn from the C1 entry.
            buttons.cButtons.value.first().action == CustomButtonAction.ZoomIn &&
                buttons.lrButtons.value.first { it.type == CustomButton.R1 }.action == CustomButtonAction.Undefined
        }
        // L2 is absent from the import, so its earlier action is kept.
        assertEquals(CustomButtonAction.NavigationBeacon, buttons.lrButtons.value.first { it.type == CustomButton.L2 }.action)
        await("success toast") { ShadowToast.showedToast(app.getString(R.string.custom_button_import_success)) }

        val broken = Uri.parse("content://files/broken.json")
        // Content that is not JSON must end in the error toast.
        resolver.registerInputStream(broken, "not json".byteInputStream())
        buttons.importCustomButtons(broken)
        await("error toast") { ShadowToast.showedToast(app.getString(R.string.custom_button_import_error)) }
    }

    @Test
    fun `mission states map to the plan's execution states`() {
        // Several mission states fold into one plan state: PREPARING and RECOVERING read as
        // EXECUTING, and IDLE and null read as UNKNOWN.
        val expected = mapOf(
            WaypointMissionExecuteState.IDLE to FlightPlanExecutionState.UNKNOWN,
            WaypointMissionExecuteState.READY to FlightPlanExecutionState.READY,
            WaypointMissionExecuteState.UPLOADING to FlightPlanExecutionState.UPLOADING,
            WaypointMissionExecuteState.PREPARING to FlightPlanExecutionState.EXECUTING,
            WaypointMissionExecuteState.RECOVERING to FlightPlanExecutionState.EXECUTING,
            WaypointMissionExecuteState.INTERRUPTED to FlightPlanExecutionState.PAUSED,
            WaypointMissionExecuteState.RETURN_TO_START_POINT to FlightPlanExecutionState.FINISHED,
            null to FlightPlanExecutionState.UNKNOWN,
        )
        // The mission state is the assertion message, so a failing entry names itself.
        expected.forEach { (dji, state) -> assertEquals("$dji", state, FlightPlanExecutionState.fromDji(dji)) }
    }

    @Test
    fun `a low-battery countdown stops an executing plan`() {
        Program.start()
        val missions = WaypointMissionManager.getInstance()
        // The first declared method whose name starts with setState is made accessible, letting
        // the test drive the mission manager's state directly.
        val setState = missions.javaClass.declaredMethods.first { it.name.startsWith("setState") }.apply { isAccessible = true }
        val stopped = app.getString(R.string.smarth_rth_stop_flight_plan)
        fun countdown() {
            // Each call publishes a new LowBatteryRTHInfo in the counting-down state.
            StandInAircraft.set(FlightControllerKey.KeyLowBatteryRTHInfo, LowBatteryRTHInfo(LowBatteryRTHState.COUNTING_DOWN))
        }
        // A null state clears the countdown, so the next countdown() is a new transition.
        fun clear() = StandInAircraft.set(FlightControllerKey.KeyLowBatteryRTHInfo, LowBatteryRTHInfo(null))

        // No plan flying: nothing to stop.
        countdown()
        // settle, not await: with no plan executing, the stop toast must still be absent after the
        // wait.
        settle()
        assertFalse(ShadowToast.showedToast(stopped))
        clear()

        // Puts the manager in EXECUTING; settle(300) gives the app time to see it before the
        // countdown starts.
        setState.invoke(missions, WaypointMissionExecuteState.EXECUTING)
        settle(300)
        countdown()
        await("stopped") { ShadowToast.showedToast(stopped) }

        // A new countdown after the status cleared stops it again.
        ShadowToast.reset()
        // Resetting the toasts and clearing the state first means a second toast can only come
        // from the new countdown.
        clear()
        settle(300)
        countdown()
        await("stopped again") { ShadowToast.showedToast(stopped) }
    }

    @Test
    fun `unit conversions`() {
        // 100 °C × 9/5 + 32 = 212 °F; CELSIUS and a null unit both leave the value unchanged.
        assertEquals(212.0, 100.convertCelsiusTo(UnitConversionUtil.TemperatureUnitType.FAHRENHEIT), 1e-9)
        assertEquals(100.0, 100.convertCelsiusTo(UnitConversionUtil.TemperatureUnitType.CELSIUS), 1e-9)
        assertEquals(100.0, 100.convertCelsiusTo(null), 1e-9)
        assertEquals(18 to 9, PhotoRatio.RATIO_18COLON9.toAspectRatio())
        // An unknown photo ratio falls back to 16:9.
        assertEquals(16 to 9, PhotoRatio.UNKNOWN.toAspectRatio())

        val hundredMeters = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, 100)
        // 100 m / 0.3048 = 328.084 ft.
        assertEquals(328.084, hundredMeters.getValue(MeasurementUnit.Distance.ShortDistance.Feet), 1e-3)
        // (212 − 32) × 5/9 = 100.
        assertEquals(100.0, Measurement(MeasurementUnit.Temperature.Fahrenheit, 212).getValue(MeasurementUnit.Temperature.Celsius), 1e-9)
        // 10 m/s × 3.6 = 36 km/h.
        assertEquals(36.0, Measurement(MeasurementUnit.Speed.MetersPerSecond, 10).getValue(MeasurementUnit.Speed.KilometersPerHour), 1e-9)
        // The comparison works across units: 330 ft is about 100.58 m, just over 100 m.
        assertTrue(Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 330) > hundredMeters)
        // 50 mph is about 22.35 m/s, above the 15 m/s ceiling. It is clamped to 15 m/s and given
        // back in the receiver's unit: 15 / 0.44704 ≈ 33.554 mph.
        val clamped = Measurement(MeasurementUnit.Speed.MilesPerHour, 50).getValueWithin(
            Measurement(MeasurementUnit.Speed.MetersPerSecond, 1), Measurement(MeasurementUnit.Speed.MetersPerSecond, 15))
        assertEquals(MeasurementUnit.Speed.MilesPerHour, clamped.unit)
        assertEquals(33.554, clamped.value, 1e-3)
    }
}
