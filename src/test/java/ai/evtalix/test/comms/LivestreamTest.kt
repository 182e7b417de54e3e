/*
 * Checks livestreaming and flight logging on the pilot screen against AppServer and
 * StandInAircraft. Each test starts the program connected and waits for the LivestreamFragment
 * overlay nested in the pilot screen. Taps on its indicators, or flight states set on
 * StandInAircraft, then drive LiveStreamServiceImp, while the tests watch AppServer.livestream,
 * AirMeshManager's broadcast state and the overlay's views. The last test checks that
 * MSDKFlightLoggerImp opens a log row on takeoff, writes telemetry, and on landing links the
 * aircraft's flight record only when its time is close enough.
 */
package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.AppDatabase
import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.log.room.ImportStatus
import ai.evtalix.aircontrol2.services.api.livestream.LiveStreamServiceImp
import ai.evtalix.airmesh_sdk_android.managers.airmesh.AirMeshManager
import ai.evtalix.msdk.features.pilot.LivestreamFragment
import ai.evtalix.msdk.features.pilot.repository.log.MSDKFlightLoggerImp
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.pilot.tap
import android.view.View
import android.widget.TextView
import appserver.AppServer
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.v5.manager.aircraft.flightrecord.FlightLogManager
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class LivestreamTest : ProgramTest() {
    /**
     * Getters, so each read reaches the current test's application component.
     */
    private val component get() = (app as EvtalixApplication).generatedComponent()
    private val service get() = component.livestreamService() as LiveStreamServiceImp

    /** Starts the program (the pilot is signed in at the start); returns the pilot screen's livestream overlay. */
    private fun start(): Pair<MainActivity, View> {
        // AirMeshManager is reached statically, so a broadcast left running by an earlier test is
        // stopped here and cannot satisfy the waits below.
        AirMeshManager.stopBroadcast()
        val main = Comms.start()
        lateinit var overlay: View
        // The overlay is a child fragment added to the pilot screen after the screen itself, so it
        // is polled, and the closure keeps its view in overlay.
        await("the livestream overlay") {
            main.screen().childFragmentManager.fragments.filterIsInstance<LivestreamFragment>().firstOrNull()?.view?.also { overlay = it } != null
        }
        return main to overlay
    }

    @Test
    fun `with the auto settings on, takeoff starts the stream and AirMesh telemetry, landing stops both`() {
        start()
        // The server must know the aircraft's serial for a stream to start; the returned id is
        // expected in the stream's payload.
        val aircraftId = AppServer.addAircraft(Program.AIRCRAFT_SERIAL)
        val settings = component.settingsDataStore()
        // The settings are read asynchronously, so the wait below also covers the service seeing
        // both flags and the position.
        runBlocking { settings.setAutoStart(livestream = true, telemetry = true) }
        try {
            // Latitude 36.5 and longitude -75.5, both expected in the stream payload.
            StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(36.5, -75.5, 20.0))
            await("the settings and the aircraft read") {
                service.autoLivestreamEnabled.value && service.autoTelemetryEnabled.value && service.dronePosition.value != null
            }
            // Takeoff alone, with both settings on, must start the server stream and the telemetry
            // broadcast.
            StandInAircraft.set(FlightControllerKey.KeyIsFlying, true)
            await("the stream") { AppServer.livestream != null && AirMeshManager.isBroadcasting }
            val stream = AppServer.livestream!!
            assertEquals(-75.5, stream.get("longitude").asDouble, 1e-9)
            assertEquals(36.5, stream.get("latitude").asDouble, 1e-9)
            assertEquals(aircraftId, stream.get("aircraftId").asInt)
            assertEquals(Program.AIRCRAFT_SERIAL, AirMeshManager.serialNumber)
            // The pilot signed in at the start is expected to have id 1.
            assertEquals(1, AirMeshManager.pilotId)

            // Landing must end both.
            StandInAircraft.set(FlightControllerKey.KeyIsFlying, false)
            await("stopped") { AppServer.livestream == null && !AirMeshManager.isBroadcasting }
        } finally {
            // The settings store outlives this test's application.
            runBlocking { settings.setAutoStart(livestream = false, telemetry = false) }
        }
    }

    @Test
    fun `a stream already under way is not started again on takeoff - manual stream, mute, globe`() {
        val (main, overlay) = start()
        // A manual stream; the mic indicator appearing shows the overlay entered streaming.
        overlay.findViewById<View>(ai.evtalix.msdk.R.id.streamIndicator).performClick()
        await("the manual stream") { AppServer.livestream != null && overlay.findViewById<View>(ai.evtalix.msdk.R.id.micIndicator).visibility == View.VISIBLE }
        assertEquals("0", overlay.findViewById<TextView>(ai.evtalix.msdk.R.id.streamViewerCount).text.toString())
        // Setting the flags directly mimics an auto-start takeoff while already streaming; the
        // absence of the refusal toast shows no second start was refused.
        service.autoLivestreamEnabled.value = true
        service.isFlying.value = true
        Comms.settle(500)
        assertFalse(ShadowToast.getTextOfLatestToast() == main.getString(R.string.unable_to_start_streaming))

        overlay.findViewById<View>(ai.evtalix.msdk.R.id.micIndicator).performClick()
        await("muted") { service.isMuted.value }
        val globe = overlay.findViewById<View>(ai.evtalix.msdk.R.id.airmeshTelemetryIndicator)
        assertEquals(View.VISIBLE, globe.visibility)
        // Two taps toggle the telemetry broadcast on and then off.
        tap(globe)
        await("telemetry on") { AirMeshManager.isBroadcasting }
        tap(globe)
        await("telemetry off") { !AirMeshManager.isBroadcasting }
        overlay.findViewById<View>(ai.evtalix.msdk.R.id.streamIndicator).performClick()
        await("stream stopped") { AppServer.livestream == null && overlay.findViewById<View>(ai.evtalix.msdk.R.id.micIndicator).visibility == View.GONE }
    }

    @Test
    fun `a refused start shows a toast and leaves the stream idle`() {
        val (main, overlay) = start()
        // Another device of the account is streaming.
        (URL(AppServer.baseUrl + "livestream/start").openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"; doOutput = true; outputStream.use { it.write("{}".toByteArray()) }; check(responseCode == 200)
        }
        overlay.findViewById<View>(ai.evtalix.msdk.R.id.streamIndicator).performClick()
        await("the toast") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.unable_to_start_streaming) }
        assertFalse(service.isStreaming())
        assertEquals(View.GONE, overlay.findViewById<View>(ai.evtalix.msdk.R.id.micIndicator).visibility)
    }

    @Test
    fun `two taps at once start one stream, shown as streaming, and the next tap stops it`() {
        val (main, overlay) = start()
        // The aircraft is looked up on the server before each start.
        AppServer.addAircraft(Program.AIRCRAFT_SERIAL)
        val indicator = overlay.findViewById<View>(ai.evtalix.msdk.R.id.streamIndicator)
        val mic = overlay.findViewById<View>(ai.evtalix.msdk.R.id.micIndicator)
        // Two taps back to back: they must start only one stream, raise no refusal toast, and
        // leave the overlay showing streaming.
        tap(indicator); tap(indicator)
        await("the stream") { AppServer.livestream != null && mic.visibility == View.VISIBLE }
        // A full second lets a late second start surface before the checks.
        Comms.settle(1000)
        assertTrue(service.isStreaming())
        assertEquals(View.VISIBLE, mic.visibility)
        assertFalse(ShadowToast.getTextOfLatestToast() == main.getString(R.string.unable_to_start_streaming))
        // A third tap stops the stream.
        tap(indicator)
        await("stream stopped") { AppServer.livestream == null && mic.visibility == View.GONE }
    }

    @Test
    fun `with the camera settings open, a finger tap on the stream indicator starts the stream and the settings stay`() {
        val (main, overlay) = start()
        AppServer.addAircraft(Program.AIRCRAFT_SERIAL)
        val pilot = main.screen().requireView()
        // Opens the camera exposure settings first; the stream tap must start the stream without
        // closing that panel.
        tap(pilot.findViewById(ai.evtalix.msdk.R.id.widget_camera_control_camera_exposure_settings))
        tap(overlay.findViewById(ai.evtalix.msdk.R.id.streamIndicator))
        await("the stream") { AppServer.livestream != null }
        assertTrue(pilot.findViewById<View>(ai.evtalix.msdk.R.id.camera_settings).isShown)
    }

    @Test
    fun `a flight is logged - row, telemetry, and the aircraft's record within 5 s linked on landing`() {
        // The record folder is cleared before start, so only records written by fly are there.
        val records = File(FlightLogManager.getInstance().flightRecordPath).apply { deleteRecursively(); mkdirs() }
        start()
        val logger = Comms.provided<MSDKFlightLoggerImp>("providesMSDKLoggerProvider")
        val logs = Comms.provided<AppDatabase>("evtalixDatabaseProvider").logDao()
        // fly writes one record named by the local time shifted by recordOffsetMs, takes off,
        // waits for the logger's row and telemetry, lands, and returns the log's id.
        fun fly(recordOffsetMs: Long): String {
            records.listFiles()!!.forEach { it.delete() }
            // The record's name carries its time to the second; an offset of 0 is within 5 s of
            // takeoff, while -60,000 ms is not.
            val name = SimpleDateFormat("yyyy-MM-dd_[HH-mm-ss]").format(Date(System.currentTimeMillis() + recordOffsetMs))
            val record = File(records, "FlightRecord_$name.txt").apply { writeText("record") }
            StandInAircraft.set(FlightControllerKey.KeyIsFlying, true)
            // logger.uuid is set on takeoff, and the row must also exist in the database before
            // the test goes on.
            await("capturing") { logger.uuid != null && runBlocking { logs.getLogById(logger.uuid!!) } != null }
            val uuid = logger.uuid!!
            val folder = File(logger.captureLogsPath.value!!)
            // A heading of 90 degrees is a telemetry change that must reach telemetry.log in the
            // capture folder.
            StandInAircraft.set(FlightControllerKey.KeyCompassHeading, 90.0)
            await("telemetry") { File(folder, "telemetry.log").readText().isNotBlank() }
            assertEquals(1, runBlocking { logs.getLogById(uuid) }!!.accountId)
            StandInAircraft.set(FlightControllerKey.KeyIsFlying, false)
            // On landing the logger clears uuid and writes flight.json into the same folder.
            await("closed") { logger.uuid == null && File(folder, "flight.json").exists() }
            // Kept in a field so the checks after fly can compare paths.
            lastRecord = record
            return uuid
        }
        val first = fly(0)
        runBlocking { logs.getLogById(first) }!!.let {
            // The record made at takeoff time is linked to the row and marked as not imported.
            assertEquals(lastRecord.absolutePath, it.djiLogPath)
            assertEquals(ImportStatus.NOT_IMPORTED, it.importStatus)
        }
        // A record a minute before takeoff stays unlinked, with no import status.
        val second = fly(-60_000)
        runBlocking { logs.getLogById(second) }!!.let {
            assertNull("no record within 5 s", it.djiLogPath)
            assertNull(it.importStatus)
        }
        assertTrue(first != second)
    }

    /**
     * Set only inside fly; reading it before the first flight throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lastRecord: File
}
