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
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.comms.Comms.shown
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.RemoteControllerType
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class FirmwareTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val aircraftKey = "dji_mavic_3_enterprise_series/M3E_v02.00.0000.zip"
    private val repository get() = Comms.provided<FirmwareRepository>("providesFirmwareRepositoryProvider")
    private val prefs get() = Comms.provided<SharedPreferencesHelper>("sharedPreferencesHelperProvider")

    /** Serves the firmware files [keys] (relative paths in the bucket); returns their contents by key. */
    private fun serve(vararg keys: String): Map<String, ByteArray> {
        Program.firmwareFolder.deleteRecursively()
        return keys.associateWith { key ->
            ByteArray(10_000) { (it * 7 + key.length).toByte() }.also {
                File(Program.firmwareFolder, key).apply { parentFile.mkdirs() }.writeBytes(it)
            }
        }
    }

    /** Starts the program with an aircraft whose warranty is already active, so only the firmware dialog comes. */
    private fun startWithFirmwareDialog(): MainActivity {
        val main = Comms.start(beforeConnect = {
            Comms.activateOnServer(Program.AIRCRAFT_SERIAL)
            Comms.activateOnServer(Program.RC_SERIAL)
            StandInAircraft.set(RemoteControllerKey.KeyRemoteControllerType, RemoteControllerType.DJI_RC_PLUS)
        })
        await("the firmware dialog", 25_000) { main.shown<FirmwareUpgradeFragment>() != null }
        return main
    }

    private fun nextMidnight() = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    @Test
    fun `K1 a newer aircraft firmware on the server queues the upgrade dialog after the versions settle`() {
        serve(aircraftKey, "dji_rc_plus/RC_v01.00.0000.zip")
        startWithFirmwareDialog()
        val upgrade = repository.getUpgradeFirmware()!!
        assertEquals("02.00.0000", upgrade.aircraftVersion!!.latestVersion)
        assertEquals(aircraftKey, upgrade.aircraftVersion!!.latestVersionDownloadUrl)
        assertTrue(upgrade.aircraftVersion!!.isUpgradeAvailable)
        assertFalse("same RC version is no upgrade", upgrade.rcVersion!!.isUpgradeAvailable)
    }

    @Test
    fun `K1 no dialog without data, without a newer version, or after remind later today`() = runBlocking {
        serve("dji_mavic_3_enterprise_series/M3E_v01.00.0000.zip")
        Comms.start(connect = false)
        val checker = Comms.provided<RaptorFirmwareChecker>("providesRaptorFirmwareProvider")
        val current = EvtalixFirmwareData(
            EvtalixFirmwareItem("DJI_RC_PLUS", EvtalixFirmwareComponentType.RC, "01.00.0000"),
            EvtalixFirmwareItem("DJI_MAVIC_3_ENTERPRISE_SERIES", EvtalixFirmwareComponentType.AIRCRAFT, "01.00.0000"))
        assertNull(checker.getFirmwareDialog(null))
        assertNull("same version", checker.getFirmwareDialog(current))
        assertNull(repository.getUpgradeFirmware())
        serve(aircraftKey)
        assertEquals(FirmwareUpgradeFragment::class.java, checker.getFirmwareDialog(current))
        repository.dismissFirmwareUpgrade()
        assertNull("snoozed until midnight", checker.getFirmwareDialog(current))
    }

    @Test
    fun `K2 download then install the aircraft firmware from the dialog, then remind later`() {
        val served = serve(aircraftKey)
        val main = startWithFirmwareDialog()
        val download = main.getString(R.string.download)
        compose.onNodeWithText(download).performClick()
        await("the download", 15_000) { runCatching { compose.onNodeWithText(main.getString(R.string.upgrade)).assertExists() }.isSuccess }
        val file = File(main.filesDir, "firmware/AIRCRAFT/02.00.0000.zip")
        assertTrue(served.getValue(aircraftKey).contentEquals(file.readBytes()))
        compose.onNodeWithText(main.getString(R.string.upgrade)).performClick()
        await("the install", 15_000) { runCatching { compose.onNodeWithText(main.getString(R.string.upgraded)).assertExists() }.isSuccess }

        val dialog = main.shown<FirmwareUpgradeFragment>()!!.dialog as androidx.appcompat.app.AlertDialog
        val dismiss = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(dismiss.isEnabled)
        dismiss.performClick()
        await("the dialog to close") { main.shown<FirmwareUpgradeFragment>() == null }
        assertEquals(nextMidnight(), prefs.getLong("FIRMWARE_CHECK", -1))
        assertFalse(repository.shouldCheckFirmware())
    }

    @Test
    fun `X10 firmware state machine - failed downloads and an install without a download`() {
        serve(aircraftKey)
        Comms.start()
        val logs = CopyOnWriteArrayList<String>()
        val tsm = FirmwareTSM(app, repository, Comms.provided<DJIManager>("providesDJIManagerProvider"),
            EvtalixFirmwareComponentType.AIRCRAFT, object : FirmwareErrorListener {
                override fun onLog(message: String) { logs += message }
            })
        val effects = CopyOnWriteArrayList<FirmwareEffect>()
        tsm.effect.observeForever { it?.peekContent()?.second?.let(effects::add) }
        fun step(event: FirmwareEvent, effect: FirmwareEffect) {
            effects.clear()
            tsm.emitTransition(event)
            runCatching { await("$effect") { effects.lastOrNull() == effect } }
                .onFailure { throw AssertionError("$effect: got $effects, logs $logs", it) }
        }
        // No component: fails at once.
        step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowDownloadFailed)
        assertEquals(app.getString(R.string.failed_to_start_downloading_firmware), logs.last())
        // A key the bucket does not hold: the download fails; retry is allowed from DownloadFailed.
        tsm.setComponent(EvtalixFirmwareItem("x", EvtalixFirmwareComponentType.AIRCRAFT, "1.0", "9.0", "missing/M_v09.00.zip", true))
        step(FirmwareEvent.ToActionButtonPressed, FirmwareEffect.ShowDownloadFailed)
        assertEquals(app.getString(R.string.failed_to_download_firmware), logs.last())
        // Completed is not an event of DownloadFailed: nothing happens.
        effects.clear(); tsm.emitTransition(FirmwareEvent.ToCompleted); Comms.settle()
        assertTrue(effects.isEmpty())
        // Start -> Completed -> Downloaded without a file: installing finds no saved location.
        val fresh = FirmwareTSM(app, repository, Comms.provided("providesDJIManagerProvider"), EvtalixFirmwareComponentType.RC,
            object : FirmwareErrorListener { override fun onLog(message: String) { logs += message } })
        fresh.effect.observeForever { it?.peekContent()?.second?.let(effects::add) }
        effects.clear(); fresh.emitTransition(FirmwareEvent.ToCompleted)
        await("downloaded") { effects.lastOrNull() == FirmwareEffect.ShowDownloaded }
        effects.clear(); fresh.emitTransition(FirmwareEvent.ToActionButtonPressed)
        await("install failed") { effects.lastOrNull() == FirmwareEffect.ShowInstallFailed }
        assertEquals(app.getString(R.string.save_location_invalid), logs.last())
    }

    @Test
    fun `X11 snooze until next midnight and numeric version compare against the bucket`() = runBlocking {
        serve("dji_rc_plus/RC_v09.00.0000.zip", "dji_rc_plus/RC_v10.00.0000.zip", "dji_rc_plus/RC_v02.00.0000.zip",
            "other/dji_mavic_3_enterprise_series_v03.01.0000.zip")
        Comms.start(connect = false)
        val repo = repository
        assertTrue(repo.shouldCheckFirmware())
        repo.dismissFirmwareUpgrade()
        assertEquals(nextMidnight(), prefs.getLong("FIRMWARE_CHECK", -1))
        assertFalse(repo.shouldCheckFirmware())
        prefs.putLong("FIRMWARE_CHECK", System.currentTimeMillis() - 1)
        assertTrue(repo.shouldCheckFirmware())

        val latest = repo.getLatestFirmware(EvtalixFirmwareData(
            EvtalixFirmwareItem("DJI_RC_PLUS ", EvtalixFirmwareComponentType.RC, "9.0.0"),
            EvtalixFirmwareItem("DJI_MAVIC_3_ENTERPRISE_SERIES", EvtalixFirmwareComponentType.AIRCRAFT, "03.01.0000")))
        assertEquals("10.00.0000", latest.rcVersion!!.latestVersion)
        assertTrue("9.0.0 < 10.00.0000 as numbers", latest.rcVersion!!.isUpgradeAvailable)
        assertEquals("found by name inside the key", "03.01.0000", latest.aircraftVersion!!.latestVersion)
        assertFalse("equal versions", latest.aircraftVersion!!.isUpgradeAvailable)

        val noName = EvtalixFirmwareData(null, EvtalixFirmwareItem(null, EvtalixFirmwareComponentType.AIRCRAFT, "1.0"))
        assertFalse(repo.getLatestFirmware(noName).aircraftVersion!!.isUpgradeAvailable)
        appserver.AppServer.stop()
        assertEquals("server down: data untouched", noName, repo.getLatestFirmware(noName))
    }
}
