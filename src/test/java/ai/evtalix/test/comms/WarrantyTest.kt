package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.R
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyDialogFragment
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepositoryImp.Companion.DRONE_KEY
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepositoryImp.Companion.REMOTE_KEY
import ai.evtalix.test.Program
import ai.evtalix.test.ProgramTest
import ai.evtalix.test.comms.Comms.app
import ai.evtalix.test.comms.Comms.await
import ai.evtalix.test.comms.Comms.shown
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import appserver.AppServer
import dji.v5.standin.StandInAircraft
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.Socket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
class WarrantyTest : ProgramTest() {
    /**
     * A getter, so each use fetches the helper from Comms again rather than keeping one instance.
     */
    private val prefs get() = Comms.provided<SharedPreferencesHelper>("sharedPreferencesHelperProvider")
    private val flightReady get() = Comms.provided<WarrantyChecker>("providesRaptorWarrantyProvider").isDroneFlightReady()
    /**
     * A key never saved reads as false.
     */
    private fun activated(key: String) = prefs.getObject(key, false, Boolean::class.java)
    private val WarrantyDialogFragment.button get() = requireView().findViewById<Button>(R.id.warranty_activate_button)
    private val WarrantyDialogFragment.error get() = requireView().findViewById<TextView>(R.id.warranty_activation_error_text)

    /** Waits for the dialog with Activate enabled, which it is once its serial check against the server is done. */
    private fun awaitDialog(main: ai.evtalix.aircontrol2.MainActivity): WarrantyDialogFragment {
        // Being shown is not enough: the wait ends only once Activate is enabled, and then the
        // fragment is read again.
        await("the warranty dialog") { main.shown<WarrantyDialogFragment>()?.button?.isEnabled == true }
        return main.shown<WarrantyDialogFragment>()!!
    }

    /**
     * Stalls the app's server, which answers one request at a time, with a request that never ends (as a
     * slow network would) until the returned socket is closed.
     */
    private fun stallServer(): Socket {
        val port = URL(AppServer.baseUrl).port
        // The request line has no line ending or blank line, so the request never completes and
        // the server, answering one at a time, keeps waiting on it.
        val stall = Socket("127.0.0.1", port).apply { getOutputStream().run { write("GET /warranty/".toByteArray()); flush() } }
        await("the server stalled") {
            Socket("127.0.0.1", port).use { probe ->
                probe.soTimeout = 2000
                // The probe sends a complete HTTP/1.0 request. A read that throws, for example on
                // the 2000 ms timeout, shows that the server is stuck on the stall. Until then
                // await keeps retrying.
                probe.getOutputStream().write("GET /warranty/probe HTTP/1.0\r\n\r\n".toByteArray())
                runCatching { probe.getInputStream().read() }.isFailure
            }
        }
        // The caller owns the socket; the server stays blocked until it is closed.
        return stall
    }

    @Test
    fun `connecting an unactivated aircraft shows the warranty dialog and Activate registers both serials`() {
        val main = Comms.start()
        val dialog = awaitDialog(main)
        assertEquals(app.getString(R.string.dialog_warranty_activate), dialog.button.text)
        assertFalse(flightReady.value)

        dialog.button.performClick()
        await("the dialog to close") { main.shown<WarrantyDialogFragment>() == null }
        // Compared as a set, so each serial counts once, whatever the order.
        assertEquals(setOf(Program.AIRCRAFT_SERIAL, Program.RC_SERIAL), AppServer.activatedSerialNumbers)
        assertTrue(activated(DRONE_KEY) && activated(REMOTE_KEY))
        await("flight ready") { flightReady.value }
    }

    @Test
    fun `Activate waits for the serial check`() {
        lateinit var stall: Socket
        // The stall is set up before connecting, so the serial check that connecting starts cannot
        // finish.
        val main = Comms.start(beforeConnect = { stall = stallServer() })
        await("the warranty dialog") { main.shown<WarrantyDialogFragment>() != null }
        // After 500 ms the button is still disabled, because the check is still blocked.
        Comms.settle(500)
        assertFalse("no Activate before the check", main.shown<WarrantyDialogFragment>()!!.button.isEnabled)
        // Closing the stall frees the server; awaitDialog then passes only once the check has
        // enabled Activate.
        stall.close()
        awaitDialog(main)
    }

    @Test
    fun `marked activated - no dialog, flight ready only while connected, a disconnect checks nothing`() {
        // Both flags are saved before the aircraft connects, so no dialog should open.
        val main = Comms.start(beforeConnect = { prefs.saveObject(DRONE_KEY, true); prefs.saveObject(REMOTE_KEY, true) })
        await("flight ready") { flightReady.value }
        StandInAircraft.disconnect()
        // Flight ready drops once the aircraft disconnects.
        await("not flight ready") { !flightReady.value }
        Comms.settle(500)
        assertNull(main.shown<WarrantyDialogFragment>())
    }

    @Test
    fun `serials already active on the server close the dialog by themselves`() {
        val main = Comms.start(beforeConnect = {
            Comms.activateOnServer(Program.AIRCRAFT_SERIAL); Comms.activateOnServer(Program.RC_SERIAL)
        })
        // No click happens: the check finds both serials already active, saves the flags and
        // closes the dialog.
        await("the dialog to close") { activated(DRONE_KEY) && main.shown<WarrantyDialogFragment>() == null }
        assertTrue(activated(REMOTE_KEY))
    }

    @Test
    fun `a serial the server refuses leaves the dialog on Retry with only that one pending`() {
        val main = Comms.start(rcSerial = "")
        awaitDialog(main).button.performClick()
        await("Retry") { main.shown<WarrantyDialogFragment>()?.button?.text == app.getString(R.string.retry) }
        val dialog = main.shown<WarrantyDialogFragment>()!!
        assertEquals(app.getString(R.string.dialog_warranty_online_error), dialog.error.text)
        assertEquals(View.VISIBLE, dialog.error.visibility)
        assertTrue(dialog.button.isEnabled)
        // Only the aircraft serial reached the server, and only its flag is set. The controller's
        // serial stays pending behind Retry.
        assertEquals(setOf(Program.AIRCRAFT_SERIAL), AppServer.activatedSerialNumbers)
        assertTrue(activated(DRONE_KEY))
        assertFalse(activated(REMOTE_KEY))
    }

    @Test
    fun `same serial for drone and controller is activated once`() {
        val main = Comms.start(rcSerial = Program.AIRCRAFT_SERIAL)
        awaitDialog(main).button.performClick()
        await("the dialog to close") { main.shown<WarrantyDialogFragment>() == null }
        // When the controller and aircraft serials are equal, the server records a single
        // activation.
        assertEquals(setOf(Program.AIRCRAFT_SERIAL), AppServer.activatedSerialNumbers)
    }

    @Test
    fun `offline shows the no-internet message with Activate disabled`() {
        // The NetworkConnection is fetched, unused, before the callbacks are read, so any callback
        // it registers on creation is among those told that the active network is lost.
        val main = Comms.start(beforeConnect = {
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            Comms.provided<NetworkConnection>("networkConnectionServiceProvider")
            val network = connectivity.activeNetwork!!
            shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        })
        await("the offline message") {
            main.shown<WarrantyDialogFragment>()?.error?.text == app.getString(R.string.dialog_warranty_offline_error)
        }
        val dialog = main.shown<WarrantyDialogFragment>()!!
        assertFalse(dialog.button.isEnabled)
        Comms.settle(500)
        // The wait gives the serial check time to finish. Activate must still stay disabled while
        // offline, and nothing is activated.
        assertFalse("stays offline after the serial check", dialog.button.isEnabled)
        assertTrue(AppServer.activatedSerialNumbers.isEmpty())
    }
}
