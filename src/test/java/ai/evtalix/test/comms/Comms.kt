package ai.evtalix.test.comms

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.test.Program
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import appserver.AppServer
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.StandInAircraft
import org.junit.Assert.fail
import org.robolectric.android.controller.ActivityController
import java.net.HttpURLConnection
import java.net.URL

/** Shared setup of the comms job tests: the program's singletons and waits on work off the main thread. */
object Comms {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The launcher activity's controller of the last [start]. */
    lateinit var launcher: ActivityController<MainActivity>
        private set

    /**
     * Starts the program as Program.start does, then brings the launcher back to the front as a device does
     * once the setup activity has finished (so the base app's NotificationService shows its dialogs there).
     * [beforeConnect] runs before the aircraft is plugged in.
     */
    fun start(
        connect: Boolean = true,
        productType: ProductType = ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES,
        rcSerial: String = Program.RC_SERIAL,
        beforeConnect: () -> Unit = {}
    ): MainActivity {
        val main = Program.start(connect = false).also { launcher = it }
        main.pause().resume()
        beforeConnect()
        if (connect) StandInAircraft.connect(productType, Program.AIRCRAFT_SERIAL, rcSerial)
        Program.idle()
        return main.get()
    }

    /** The singleton the feature component holds in its provider field [field] (e.g. "providesDJIManagerProvider"). */
    @Suppress("UNCHECKED_CAST")
    fun <T> provided(field: String): T {
        val component = FeatureComponentHolder.get(app)
        val provider = component.javaClass.getDeclaredField(field).apply { isAccessible = true }.get(component)
        return (provider as javax.inject.Provider<*>).get() as T
    }

    /** Runs the main looper until [done] holds (work on other threads and the loopback server take real time). */
    fun await(what: String, timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            Program.idle()
            if (runCatching(done).getOrDefault(false)) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Keeps the main looper running for [ms] of real time. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) { Program.idle(); Thread.sleep(20) }
    }

    /** The shown fragment of type [T] in [activity]'s manager, or null. */
    inline fun <reified T : Fragment> MainActivity.shown(): T? =
        supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }

    /** Activates a warranty on the app's server, as done earlier from another device. */
    fun activateOnServer(serial: String) {
        val connection = URL(AppServer.baseUrl + "warranty").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"serial_number":"$serial"}""".toByteArray()) }
        check(connection.responseCode in 200..201)
    }
}
