/*
 * Drives the firmware upgrade feature against AppServer, which serves files from
 * Program.firmwareFolder. It covers the repository's version lookup and its snooze until midnight,
 * the checker that decides whether a dialog is due, the Compose dialog's download and install
 * buttons, and FirmwareTSM on its own. Each test first fills the bucket with serve, then starts
 * the program through Comms and reaches singletons by their provider field names in the feature
 * component. Bucket keys carry the version in the file name, and downloaded files are compared
 * byte for byte with what was served.
 */
package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareComponentType
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareData
import ai.evtalix.aircontrol2.feature.firmware_upgrade.model.EvtalixFirmwareItem
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.feature.firmware_upgrade.RaptorFirmwareChecker
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareErrorListener
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM.FirmwareEffect
import ai.evtalix.msdk.feature.firmware_upgrade.state_machine.FirmwareTSM.FirmwareEvent
import ai.evtalix.msdk.feature.firmware_upgrade.view.FirmwareUpgradeFragment
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.comms.Comms.shown
import android.content.DialogInterface
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FirmwareTest : ProgramTest() {
    /**
     * An empty rule launches no activity; it finds Compose content in whatever the program shows,
     * here the dialog's buttons.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Version 02.00.0000 sits in the file name, and several tests expect it as the aircraft's
     * latest version.
     */
    private val aircraftKey = "dji_mavic_3_enterprise_series/M3E_v02.00.0000.zip"
    /**
     * Getters, not stored values: each read goes through the current feature component, which
     * Program.start clears for every test, so the singleton belongs to this test's application.
     */
    private val repository get() = Comms.provided<FirmwareRepository>("providesFirmwareRepositoryProvider")
    private val prefs get() = Comms.provided<SharedPreferencesHelper>("sharedPreferencesHelperProvider")

    /** Serves the firmware files [keys] (relative paths in the bucket); returns their contents by key. */
    private fun serve(vararg keys: String): Map<String, ByteArray> {
        // Clearing the folder first makes each call the complete served set, so a later serve in
        // the same test replaces the earlier files instead of adding to them.
        Program.firmwareFolder.deleteRecursively()
        // Each file is 10,000 bytes of a fixed pattern offset by the key's length, written under
        // its relative path, and the returned map lets a test compare a downloaded copy.
        return keys.associateWith { key ->
            ByteArray(10_000) { (it * 7 + key.length).toByte() }.also {
                File(Program.firmwareFolder, key).apply { parentFile.mkdirs() }.writeBytes(it)
            }
        }
    }

    /** Starts the program with an aircraft whose warranty is already active, so only the firmware dialog comes. */
    private fun startWithFirmwareDialog(): MainActivity {
        // The warranties and the controller type are set inside beforeConnect, so they are in
        // place before StandInAircraft.connect runs and the connection's checks see them.
        val main = Comms.start(beforeConnect = {
            Comms.activateOnServer(Program.AIRCRAFT_SERIAL)
            Comms.activateOnServer(Program.RC_SERIAL)
            StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PLUS)
        })
        // The dialog appears through work off the main thread and the loopback server, so it is
        // polled rather than expected after one idle.
        await("the firmware dialog", 25_000) { main.shown<FirmwareUpgradeFragment>() != null }
        return main
    }

    /**
     * Tomorrow at 00:00:00.000 local time, in epoch milliseconds; the FIRMWARE_CHECK preference is
     * compared with this exact value.
     */
    private fun nextMidnight() = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun `a newer aircraft firmware on the server queues the upgrade dialog after the versions settle`() {
        // The RC file's version is expected to equal the controller's own, so only the aircraft
        // row offers an upgrade.
        serve(aircraftKey, "dji_rc_plus/RC_v01.00.0000.zip")
        startWithFirmwareDialog()
        // The download URL is the bucket key itself, not a full address.
        val upgrade = repository.getUpgradeFirmware()!!
        assertEquals("02.00.0000", upgrade.aircraftVersion!!.latestVersion)
        assertEquals(aircraftKey, upgrade.aircraftVersion!!.latestVersionDownloadUrl)
        assertTrue(upgrade.aircraftVersion!!.isUpgradeAvailable)
        assertFalse("same RC version is no upgrade", upgrade.rcVersion!!.isUpgradeAvailable)
    }

    @Test
    fun `no dialog without data, without a newer version, or after remind later today`() = runBlocking {
        // Only a 01.00.0000 aircraft file is served at first, equal to the current versions built
        // below, so neither component has an upgrade.
        serve("dji_mavic_3_enterprise_series/M3E_v01.00.0000.zip")
        // Without a connection no aircraft data reaches the program, and the checker sees only the
        // data built here.
        Comms.start(connect = false)
        val checker = Comms.provided<RaptorFirmwareChecker>("providesRaptorFirmwareProvider")
        val current = EvtalixFirmwareData(
            EvtalixFirmwareItem("DJI_RC_PLUS", EvtalixFirmwareComponentType.RC, "01.00.0000"),
            EvtalixFirmwareItem("DJI_MAVIC_3_ENTERPRISE_SERIES", EvtalixFirmwareComponentType.AIRCRAFT, "01.00.0000"))
        // Null data gives no dialog class, equal versions give none either, and the repository
        // then holds no upgrade.
        assertNull(checker.getFirmwareDialog(null))
        assertNull("same version", checker.getFirmwareDialog(current))
        assertNull(repository.getUpgradeFirmware())
        // Replacing the bucket with the 02.00.0000 file makes the same data yield the dialog's
        // fragment class.
        serve(aircraftKey)
        assertEquals(FirmwareUpgradeFragment::class.java, checker.getFirmwareDialog(current))
        // Dismissing snoozes the check until next midnight, so the same data now yields null.
        repository.dismissFirmwareUpgrade()
        assertNull("snoozed until midnight", checker.getFirmwareDialog(current))
    }

    @Test
    fun `download then install the aircraft firmware from the dialog, then remind later`() {
        val served = serve(aircraftKey)
        val main = startWithFirmwareDialog()
        // Buttons are found by the text of their string resources, not by ids.
        val download = main.getString(R.string.download)
        compose.onNodeWithText(download).performClick()
        // The Upgrade label appearing shows the download finished; assertExists throws until then,
        // and runCatching turns that into false for await.
        await("the download", 15_000) { runCatching { compose.onNodeWithText(main.getString(R.string.upgrade)).assertExists() }.isSuccess }
        // Downloads are stored under filesDir/firmware/<component type>/<version>.zip and must
        // equal the served bytes.
        val file = File(main.filesDir, "firmware/AIRCRAFT/02.00.0000.zip")
        assertTrue(served.getValue(aircraftKey).contentEquals(file.readBytes()))
        compose.onNodeWithText(main.getString(R.string.upgrade)).performClick()
        // The Upgraded label marks the end of the install on StandInAircraft.
        await("the install", 15_000) { runCatching { compose.onNodeWithText(main.getString(R.string.upgraded)).assertExists() }.isSuccess }

        // The Compose content sits in the fragment's AlertDialog; its positive button must be
        // enabled once the install is over, and pressing it closes the dialog and snoozes the
        // check.
        val dialog = main.shown<FirmwareUpgradeFragment>()!!.dialog as androidx.appcompat.app.AlertDialog
        val dismiss = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(dismiss.isEnabled)
        dismiss.performClick()
        await("the dialog to close") { main.shown<FirmwareUpgradeFragment>() == null }
        // -1 as the default makes a missing preference fail the comparison.
        assertEquals(nextMidnight(), prefs.getLong("FIRMWARE_CHECK", -1))
        assertFalse(repository.shouldCheckFirmware())
    }

    @Test
    fun `upgrade the aircraft then the RC from the dialog, and a dialog made again starts afresh`() {
        // Both components get 02.00.0000 files, so the dialog shows two rows, each with a Download
        // button.
        val served = serve(aircraftKey, "dji_rc_plus/RC_v02.00.0000.zip")
        val main = startWithFirmwareDialog()
        // count tells how many nodes show a label; step presses the first node with one label and
        // waits until exactly done nodes show the next label.
        fun count(id: Int) = compose.onAllNodesWithText(main.getString(id)).fetchSemanticsNodes().size
        fun step(id: Int, then: Int, done: Int) {
            // Index 0 picks the first matching node; once the aircraft row has moved past
            // Download, the first Download node left is the RC row's.
            compose.onAllNodesWithText(main.getString(id))[0].performClick()
            await(main.getString(then), 15_000) { count(then) == done }
        }
        step(R.string.download, R.string.upgrade, 1)
        step(R.string.upgrade, R.string.upgraded, 1)
        // Real time passes so a late change to the RC row would show before counting; the
        // aircraft's install must not touch it.
        Comms.settle(500)
        assertEquals("the RC row still asks for its download", 1, count(R.string.download))
        step(R.string.download, R.string.upgrade, 1)
        assertTrue(served.getValue("dji_rc_plus/RC_v02.00.0000.zip").contentEquals(File(main.filesDir, "firmware/RC/02.00.0000.zip").readBytes()))
        // Two Upgraded labels: the aircraft's from before and now the RC's.
        step(R.string.upgrade, R.string.upgraded, 2)

        // The system takes the launcher down in the background and brings it back: the dialog comes back with a new view model.
        val state = Bundle()
        // Pausing, stopping, saving state and destroying the launcher mimics the system ending it
        // in the background; the bundle restores its fragments in a new activity.
        Comms.launcher.pause().stop().saveInstanceState(state).destroy()
        // Added to Program.opened so the closing rule ends the new activity as well.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup(state).also { Program.opened += it }.get()
        await("the dialog again") { again.shown<FirmwareUpgradeFragment>() != null }
        Comms.settle(500)
        // Both rows show Download again: the restored dialog's new view model starts from the
        // download state, not the upgraded one.
        assertEquals(2, count(R.string.download))
    }

    @Test
    fun `firmware state machine - failed downloads and an install without a download`() {
        serve(aircraftKey)
        Comms.start()
        // Copy-on-write lists because log and effect callbacks may arrive on other threads while
        // await polls from the test thread.
        val logs = CopyOnWriteArrayList<String>()
        val effects = CopyOnWriteArrayList<FirmwareEffect>()
        // Builds a new machine for one component type from the current singletons; the observer
        // records the effect carried as the second element of each emitted event's content.
        fun machine(type: EvtalixFirmwareComponentType) = FirmwareTSM(app, repository, Comms.provided<DJIManager>("providesDJIManagerProvider"), type,
            object : FirmwareErrorListener { override fun onLog(message: String) { logs += message } })
            .also { m -> m.effect.observeForever { it?.peekContent()?.second?.let(effects::add) } }
        // step clears the recorded effects, sends one event, waits until the latest effect is the
        // expected one and, when a string id is given, compares the last log message with that
        // string.
        fun FirmwareTSM.step(event: FirmwareEvent, effect: FirmwareEffect, log: Int? = null) {
            effects.clear()
            emitTransition(event)
            await("$effect") { effects.lastOrNull() == effect }
            log?.let { assertEquals(app.getString(it), logs.last()) }
        }
        val tsm = machine(EvtalixFirmwareComponentType.AIRCRAFT)
        // A new aircraft machine has no component set, so pressing the action button cannot start
        // a download and logs the start failure.
        tsm.step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowDownloadFailed, R.string.failed_to_start_downloading_firmware)
        // A key the bucket does not hold; retrying is allowed from DownloadFailed.
        tsm.setComponent(EvtalixFirmwareItem("x", EvtalixFirmwareComponentType.AIRCRAFT, "1.0", "9.0", "missing/M_v09.00.zip", true))
        // The second press now has a component whose key the bucket lacks, so the download itself
        // fails, with a different message.
        tsm.step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowDownloadFailed, R.string.failed_to_download_firmware)
        // ToCompleted from DownloadFailed must produce no effect; settle gives a stray effect time
        // to arrive before the check.
        effects.clear(); tsm.emitTransition(FirmwareEvent.ToCompleted); Comms.settle()
        assertTrue("not an event of DownloadFailed", effects.isEmpty())
        // A new RC machine accepts ToCompleted from its first state and shows the downloaded
        // state, though no file was fetched.
        val fresh = machine(EvtalixFirmwareComponentType.RC)
        fresh.step(FirmwareEvent.ToCompleted, FirmwareEffect.ShowDownloaded)
        // Pressing install then finds no saved file and fails with the save-location message.
        fresh.step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowInstallFailed, R.string.save_location_invalid)
        // A downloaded file that the unplugged aircraft refuses to install fails, not stays installing.
        val refused = machine(EvtalixFirmwareComponentType.AIRCRAFT)
        // This component's key is served, so the first press downloads the file for real.
        refused.setComponent(EvtalixFirmwareItem("x", EvtalixFirmwareComponentType.AIRCRAFT, "1.0", "2.0", aircraftKey, true))
        refused.step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowDownloaded)
        // Disconnecting between the download and the install press makes the install fail, seen
        // through the upgrade-failed message.
        StandInAircraft.disconnect()
        refused.step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowInstallFailed, R.string.firmware_upgrade_failed)
    }

    @Test
    fun `snooze until next midnight and numeric version compare against the bucket`() = runBlocking {
        // Served: RC files 09, 10 and 02, and an aircraft file in an unrelated folder whose name
        // holds the product type and 03.01.0000.
        serve("dji_rc_plus/RC_v09.00.0000.zip", "dji_rc_plus/RC_v10.00.0000.zip", "dji_rc_plus/RC_v02.00.0000.zip",
            "other/dji_mavic_3_enterprise_series_v03.01.0000.zip")
        Comms.start(connect = false)
        val repo = repository
        // With nothing stored the check is due; dismissing stores next midnight and stops it, and
        // a stored time one millisecond in the past makes it due again.
        assertTrue(repo.shouldCheckFirmware())
        repo.dismissFirmwareUpgrade()
        assertEquals(nextMidnight(), prefs.getLong("FIRMWARE_CHECK", -1))
        assertFalse(repo.shouldCheckFirmware())
        prefs.putLong("FIRMWARE_CHECK", System.currentTimeMillis() - 1)
        assertTrue(repo.shouldCheckFirmware())

        // The RC name carries a trailing space and its version has fewer digits; the RC is still
        // expected to get the latest of its three files, compared part by part as numbers.
        val latest = repo.getLatestFirmware(EvtalixFirmwareData(
            EvtalixFirmwareItem("DJI_RC_PLUS ", EvtalixFirmwareComponentType.RC, "9.0.0"),
            EvtalixFirmwareItem("DJI_MAVIC_3_ENTERPRISE_SERIES", EvtalixFirmwareComponentType.AIRCRAFT, "03.01.0000")))
        assertEquals("10.00.0000", latest.rcVersion!!.latestVersion)
        assertTrue("9.0.0 < 10.00.0000 as numbers", latest.rcVersion!!.isUpgradeAvailable)
        assertEquals("found by name inside the key", "03.01.0000", latest.aircraftVersion!!.latestVersion)
        assertFalse("equal versions", latest.aircraftVersion!!.isUpgradeAvailable)

        // An aircraft with no name reports no upgrade; with the server stopped, getLatestFirmware
        // is expected to return its input unchanged.
        val noName = EvtalixFirmwareData(null, EvtalixFirmwareItem(null, EvtalixFirmwareComponentType.AIRCRAFT, "1.0"))
        assertFalse(repo.getLatestFirmware(noName).aircraftVersion!!.isUpgradeAvailable)
        // Program.start restarts the server in the next test.
        appserver.AppServer.stop()
        assertEquals("server down: data untouched", noName, repo.getLatestFirmware(noName))
    }
}
