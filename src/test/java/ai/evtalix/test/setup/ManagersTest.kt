/*
 * Checks the telemetry, device and action managers that the connection monitor exposes. Each test
 * sets keys on StandInAircraft and then awaits the managers' state flows. The three private
 * getters read the monitor's current managers on every access and cast them to their concrete
 * types, so each test calls Program.start() before using them. The tests cover location, attitude
 * and flight state, the camera field of view, log folders and their purge, ordered media downloads
 * with their failure path, and remote controller and camera capabilities.
 */
package ai.evtalix.test.setup

import ai.evtalix.common.drone.DeviceManager
import ai.evtalix.common.drone.DroneActionManager
import ai.evtalix.common.drone.DroneTelemetryManager
import ai.evtalix.common.model.DJIFileDownload
import ai.evtalix.common.model.DownloadFile
import ai.evtalix.common.model.DroneLocation
import ai.evtalix.common.model.EvtalixAttitude
import ai.evtalix.common.model.OnFileUpdate
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.dji_settings.model.CustomButton
import ai.evtalix.msdk.features.dji_settings.model.CustomButtonAction
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.setup.Setup.app
import ai.evtalix.test.setup.Setup.await
import ai.evtalix.test.setup.Setup.entry
import ai.evtalix.test.setup.Setup.settle
import ai.evtalix.test.setup.Setup.withOwnTempDir
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.GimbalKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.ProductKey
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.key.RtkMobileStationKey
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.MediaFileType
import dji.sdk.keyvalue.value.common.Attitude
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import dji.sdk.keyvalue.value.remotecontroller.FiveDimensionPressedStatus
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.sdk.keyvalue.value.rtkmobilestation.RTKTakeoffAltitudeInfo
import dji.v5.manager.aircraft.flightrecord.FlightLogManager
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.tan

/** The managers the base app reads through the connection monitor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class ManagersTest : ProgramTest() {
    /**
     * A getter, not a stored value, so each use reads whatever manager the monitor holds at that
     * moment; the cast fails if it holds another implementation.
     */
    private val telemetry get() = entry.droneConnectionMonitor().telemetryManager.value as DroneTelemetryManager
    private val device get() = entry.droneConnectionMonitor().deviceManager.value as DeviceManager
    private val actions get() = entry.droneConnectionMonitor().actionManager.value as DroneActionManager

    @Test
    fun `telemetry follows the aircraft keys`() {
        Program.start()
        val t = telemetry
        // The serial is awaited first so the connection has reached the manager before the next
        // checks; a connected drone is still not flight-ready.
        await("serial") { runBlocking { t.serialNumber.first() } == Program.AIRCRAFT_SERIAL }
        assertEquals(false, t.isDroneFlightReady.value)
        assertEquals(true, t.droneConnected.value)

        // A fix without altitude gives no location.
        StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(36.07, -75.71, null))
        // settle gives the update time to arrive before checking that no location was set.
        settle(300)
        assertNull(t.location.value)
        StandInAircraft.set(FlightControllerKey.KeyAircraftLocation3D, LocationCoordinate3D(36.07, -75.71, 12.0))
        await("location") { t.location.value == DroneLocation(latitude = 36.07, longitude = -75.71, altitude = 12.0) }
        // Home is two-dimensional, so its altitude stays null.
        StandInAircraft.set(FlightControllerKey.KeyHomeLocation, LocationCoordinate2D(36.0, -75.0))
        await("home") { t.homeLocation.value == DroneLocation(latitude = 36.0, longitude = -75.0, altitude = null) }

        // A Mavic 3 Enterprise reads its take-off altitude from RTK.
        StandInAircraft.set(FlightControllerKey.KeyTakeoffLocationAltitude, 5.0)
        // The flight controller's value of 5.0 is set as well, so reading 42.5 shows the RTK value
        // is used over it.
        StandInAircraft.set(RtkMobileStationKey.KeyRTKTakeoffAltitudeInfo, RTKTakeoffAltitudeInfo(42.5))
        await("rtk takeoff altitude") { t.takeOffAltitude.value == 42.5 }

        // The first two components swap places: Attitude(-3, 1, 90) reads as EvtalixAttitude(1,
        // -3, 90), and yaw keeps its place.
        StandInAircraft.set(FlightControllerKey.KeyAircraftAttitude, Attitude(-3.0, 1.0, 90.0))
        await("aircraft attitude") { t.aircraftAttitude.value == EvtalixAttitude(1.0, -3.0, 90.0) }
        // The gimbal attitude follows the same swap.
        StandInAircraft.set(GimbalKey.KeyGimbalAttitude, Attitude(-45.0, 0.0, 10.0))
        await("gimbal attitude") { t.gimbalAttitude.value == EvtalixAttitude(0.0, -45.0, 10.0) }

        StandInAircraft.set(FlightControllerKey.KeyIsFlying, true)
        await("flying") { t.isFlying.value }
        // A lost product link ends the flight state.
        StandInAircraft.set(ProductKey.KeyConnection, false)
        await("landed") { !t.isFlying.value }
    }

    @Test
    fun `the camera FOV comes from the main camera type and its 16 to 9 stream crop`() {
        Program.start()
        val main = ComponentIndexType.LEFT_OR_MAIN
        // The FOV needs both the main camera's type and its stream source, so both keys are set on
        // the LEFT_OR_MAIN index.
        StandInAircraft.set(KeyTools.createKey(CameraKey.KeyCameraType, main), CameraType.M3E)
        StandInAircraft.set(KeyTools.createKey(CameraKey.KeyCameraVideoStreamSource, main), CameraVideoStreamSourceType.WIDE_CAMERA)
        await("fov") { telemetry.aircraftFov.value != null }
        val fov = telemetry.aircraftFov.value!!
        // For a crop of one lens, tan(v/2) / tan(h/2) equals the frame's height-to-width ratio,
        // here 9/16.
        fun tanHalf(deg: Double) = tan(Math.toRadians(deg / 2))
        // 24 mm on the 4:3 sensor: 71.6 degrees across; the stream is cropped to 16:9.
        assertEquals(71.6, fov.horizontal, 0.1)
        assertEquals(9.0 / 16.0, tanHalf(fov.vertical) / tanHalf(fov.horizontal), 1e-6)
    }

    @Test
    fun `logs are saved beside the flight records, and the encrypted logs purged`() = withOwnTempDir {
        Program.start()
        // Inside withOwnTempDir, this records path lies in the test's own temp folder.
        val records = File(FlightLogManager.getInstance().flightRecordPath)
        File(records, "FlightRecord_2024-04-10_[01-27-14].txt").writeText("record")
        // The CSDK logs sit two levels above the records folder, under LOG/CSDK/Logs.
        val csdk = File(records.parentFile.parentFile, "LOG/CSDK/Logs").apply { mkdirs() }
        File(csdk, "sdk.log").writeText("log")

        // getSaveLocation yields a folder named by date and time inside logs, beside the records
        // folder, and it already exists.
        val save = File(telemetry.getSaveLocation())
        assertTrue(save.isDirectory)
        assertEquals(File(records.parentFile, "logs"), save.parentFile)
        assertTrue(save.name, save.name.matches(Regex("""\d{4}-\d\d-\d\d_\d\d-\d\d-\d\d""")))

        // The purge removes the CSDK log folder and the records folder but keeps the saved logs
        // folder.
        actions.deleteEncryptedLogs()
        assertFalse(csdk.exists())
        assertFalse(records.exists())
        assertTrue(save.exists())
        // Folders already gone are skipped.
        actions.deleteEncryptedLogs()
    }

    /**
     * Collects start and finish callbacks in order, in lists that tolerate appends from another
     * thread while the test reads them.
     */
    private class Updates : OnFileUpdate {
        val started = CopyOnWriteArrayList<DJIFileDownload>()
        val done = CopyOnWriteArrayList<DJIFileDownload>()
        override fun onDownloading(download: DJIFileDownload) { started += download }
        override fun onDownload(download: DJIFileDownload) { done += download }
    }

    @Test
    fun `aircraft files download in the caller's order, and a failed list pull fails every file`() {
        Program.start()
        // Three JPEGs one second apart, each with its own content, so every downloaded file can be
        // matched to its source.
        repeat(3) { StandInAircraft.addMediaFile("DJI_000${it + 1}.JPG", MediaFileType.JPEG, DateTime(2024, 4, 10, 9, 0, it), "photo ${it + 1}".toByteArray()) }
        val out = Files.createTempDirectory("downloads").toFile()
        // Requested out of card order, each into the flight subfolder of out.
        val request = listOf(2, 3, 1).map { DownloadFile(it, out.path, listOf("flight")) }
        val updates = Updates()
        val result = runBlocking { actions.downloadFiles(false, request, updates) }

        // Results keep the request order, not the card order, and only the last one in that order
        // is flagged final.
        assertEquals(listOf(2, 3, 1), result.map { it.downloadFile.index })
        assertTrue(result.all { it.success })
        assertEquals(listOf(false, false, true), result.map { it.finalFile })
        // Start callbacks have all arrived when downloadFiles returns; finish callbacks are
        // awaited instead.
        assertEquals(listOf(2, 3, 1), updates.started.map { it.downloadFile.index })
        await("callbacks") { updates.done.size == 3 }
        (1..3).forEach { assertEquals("photo $it", File(out, "flight/DJI_000$it.JPG").readText()) }

        // Unplugged: the list pull fails, every file is reported failed and the last one final.
        StandInAircraft.disconnect()
        val failed = Updates()
        // The returned list is empty, yet each request still gets a failed onDownload in request
        // order, with the last one marked final.
        assertEquals(emptyList<DJIFileDownload>(), runBlocking { actions.downloadFiles(false, request, failed) })
        assertEquals(listOf(2, 3, 1), failed.done.map { it.downloadFile.index })
        assertTrue(failed.done.none { it.success })
        assertEquals(listOf(false, false, true), failed.done.map { it.finalFile })
        out.deleteRecursively()
    }

    @Test
    fun `files that are not neighbours on the card both download`() {
        Program.start()
        // Four files on the card, so 1 and 4 have others between them.
        repeat(4) { StandInAircraft.addMediaFile("DJI_000${it + 1}.JPG", MediaFileType.JPEG, DateTime(2024, 4, 10, 9, 0, it), "photo ${it + 1}".toByteArray()) }
        val out = Files.createTempDirectory("downloads").toFile()
        val result = runBlocking { actions.downloadFiles(false, listOf(4, 1).map { DownloadFile(it, out.path, listOf("flight")) }, Updates()) }

        assertEquals(listOf(4, 1), result.map { it.downloadFile.index })
        assertTrue(result.all { it.success })
        assertEquals(listOf(false, true), result.map { it.finalFile })
        listOf(1, 4).forEach { assertEquals("photo $it", File(out, "flight/DJI_000$it.JPG").readText()) }

        // A requested file that is not on the card: the one found is the final one.
        val found = runBlocking { withTimeout(20_000) { actions.downloadFiles(false, listOf(2, 9).map { DownloadFile(it, out.path, listOf("flight")) }, Updates()) } }
        // Only index 2 comes back, and it is flagged final because 9 is never found.
        assertEquals(listOf(2 to true), found.map { it.downloadFile.index to it.finalFile })
        out.deleteRecursively()
    }

    @Test
    fun `device capabilities and RC firmware follow the controller and camera`() {
        Program.start()
        val d = device
        // Before any controller type is set, volume is not maximised.
        assertFalse(d.shouldMaxVolume.value)
        // The Mavic 3E reports its M3E camera on connecting.
        await("M3E smartcam") { d.smartcamSupported.value }
        runBlocking {
            // With no RC firmware keys set, the current firmware is null and the compatible list
            // is empty.
            assertNull(d.getCurrentFirmware())
            assertEquals(emptyList<String>(), d.getCompatibleFirmwares())
        }

        // The RC Pro Enterprise turns max volume on, and the RC Plus turns it off again.
        StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PRO_ENTERPRISE)
        await("RC Pro") { d.shouldMaxVolume.value }
        StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PLUS)
        await("RC Plus") { !d.shouldMaxVolume.value }

        val camera = KeyTools.createKey(CameraKey.KeyCameraType, ComponentIndexType.LEFT_OR_MAIN)
        // M3M drops smart camera support and M3T restores it.
        StandInAircraft.set(camera, CameraType.M3M)
        await("M3M no smartcam") { !d.smartcamSupported.value }
        StandInAircraft.set(camera, CameraType.M3T)
        await("M3T smartcam") { d.smartcamSupported.value }

        // Firmware types come back as their enum names, with the compatible list in the order the
        // key holds.
        StandInAircraft.set(RemoteControllerKey.KeyRcFirmwareType, RcFirmwareType.M30T)
        StandInAircraft.set(RemoteControllerKey.KeyCompatibleRcFirmwareTypes, listOf(RcFirmwareType.M3E, RcFirmwareType.M30T))
        runBlocking {
            assertEquals("M30T", d.getCurrentFirmware())
            assertEquals(listOf("M3E", "M30T"), d.getCompatibleFirmwares())
        }
    }

}
