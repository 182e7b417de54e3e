/*
 * Runs the link-RC flow from the app's generated component against StandInAircraft: an
 * aircraft-select dialog with a firmware spinner, then a link dialog that counts down while
 * pairing. The tests read back the controller keys StandInAircraft stores to check that choosing a
 * firmware switches it, that pairing starts and ends in PAIRED, and that each cancel button leaves
 * pairing unstarted or stops it.
 */
package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.link_rc.view.AircraftSelectDialog
import ai.evtalix.msdk.features.link_rc.view.LinkRcDialog
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.comms.Comms.shown
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.remotecontroller.PairingState
import dji.sdk.keyvalue.value.remotecontroller.RcFirmwareType
import dji.v5.standin.StandInAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class LinkRcTest : ProgramTest() {
    /** Starts the base app's link-RC flow with a controller that can fly an M3E or an M350 RTK. */
    private fun startLinkRc(firmware: RcFirmwareType? = RcFirmwareType.M3E): Pair<MainActivity, AircraftSelectDialog> {
        // Both keys are set before connect, so the compatible list and current firmware are in
        // place when the program first reads them; a null firmware means an unknown one.
        val main = Comms.start(beforeConnect = {
            StandInAircraft.set(RemoteControllerKey.KeyCompatibleRcFirmwareTypes, listOf(RcFirmwareType.M3E, RcFirmwareType.M350_RTK))
            StandInAircraft.set(RemoteControllerKey.KeyRcFirmwareType, firmware)
        })
        // showLinkRc is a suspend call, so runBlocking runs it from the test thread; the dialog
        // appears later, hence the wait.
        runBlocking { (app as EvtalixApplication).generatedComponent().linkRcProvider().showLinkRc(main.supportFragmentManager, main) }
        await("the aircraft dialog") { main.shown<AircraftSelectDialog>() != null }
        return main to main.shown<AircraftSelectDialog>()!!
    }

    private fun texts(dialog: AlertDialog) = Program.visibleTexts(dialog.window!!.decorView)

    @Test
    fun `pick another aircraft, switch the controller firmware, pair`() {
        val (main, select) = startLinkRc()
        val spinner = select.dialog.findViewById<Spinner>(R.id.firmwareSpinner)!!
        // The spinner lists the compatible types in the order set above, as display labels, and
        // starts on the controller's current firmware, the first entry.
        assertEquals(listOf("M3E", "M350 RTK"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        assertEquals(0, spinner.selectedItemPosition)
        // Choosing the second entry is expected to write that firmware type to the controller, and
        // pair is only enabled after the switch.
        spinner.setSelection(1)
        await("the firmware switch") { StandInAircraft.value(RemoteControllerKey.KeyRcFirmwareType) == RcFirmwareType.M350_RTK }
        await("pair enabled") { select.dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled }

        // The positive button starts pairing and opens the link dialog.
        select.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("the link dialog") { main.shown<LinkRcDialog>() != null }
        assertEquals(PairingState.PAIRING, StandInAircraft.value(RemoteControllerKey.KeyPairingStatus))
        val link = main.shown<LinkRcDialog>()!!.dialog as AlertDialog
        // The cancel label formatted with 60 is expected while pairing, the countdown's starting
        // value.
        await("the countdown") { texts(link).contains(main.getString(R.string.link_rc_cancel, 60)) }
        // The controller reports the pairing as done; the dialog is then expected to show its
        // success title.
        StandInAircraft.set(RemoteControllerKey.KeyPairingStatus, PairingState.PAIRED)
        await("linked") { texts(link).contains(main.getString(R.string.link_rc_success_title)) }
        link.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("closed") { main.shown<LinkRcDialog>() == null }
        assertEquals(PairingState.PAIRED, StandInAircraft.value(RemoteControllerKey.KeyPairingStatus))
    }

    @Test
    fun `cancel in the aircraft dialog links nothing, cancel while pairing stops it`() {
        // The controller's firmware is unknown: opening the dialog switches none.
        val (main, select) = startLinkRc(firmware = null)
        // With the firmware unknown, cancelling the first dialog leaves both keys unset: no
        // firmware written and no pairing started.
        select.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Comms.settle()
        assertNull(main.shown<LinkRcDialog>())
        assertNull(StandInAircraft.value(RemoteControllerKey.KeyPairingStatus))
        assertNull(StandInAircraft.value(RemoteControllerKey.KeyRcFirmwareType))

        // The flow starts again in the same activity, and this time pair is pressed without
        // choosing a firmware.
        runBlocking { (app as EvtalixApplication).generatedComponent().linkRcProvider().showLinkRc(main.supportFragmentManager, main) }
        await("the aircraft dialog again") { main.shown<AircraftSelectDialog>() != null }
        main.shown<AircraftSelectDialog>()!!.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await("pairing") { StandInAircraft.value(RemoteControllerKey.KeyPairingStatus) == PairingState.PAIRING }
        (main.shown<LinkRcDialog>()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancelling the link dialog while pairing must set the state to UNPAIRED and close the
        // dialog.
        await("pairing stopped") { StandInAircraft.value(RemoteControllerKey.KeyPairingStatus) == PairingState.UNPAIRED }
        assertTrue(main.shown<LinkRcDialog>() == null)
    }
}
