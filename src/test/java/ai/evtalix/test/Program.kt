package ai.evtalix.test

import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.MSDKConnectionActivity
import ai.evtalix.msdk.di.FeatureComponentHolder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import appserver.AppServer
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.standin.StandInAircraft
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.file.Files
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/** Each test class extends it: every test starts with Compose's dispatcher free, and ends with its activities closed, after its other rules. */
abstract class ProgramTest {
    @get:Rule(order = Int.MIN_VALUE) val closing = object : ExternalResource() {
        override fun before() = Program.freeCompose()
        override fun after() = Program.close()
    }
}

/**
 * Starts the program as a device would under Robolectric: the app's server stand-in, the launcher
 * activity, and the module's setup activity it starts; then plugs the stand-in aircraft in.
 */
object Program {
    const val AIRCRAFT_SERIAL = "1581F5FHD23A1000"
    const val RC_SERIAL = "5YSZL2100A0001"

    /** The firmware bucket the server stand-in serves. */
    val firmwareFolder: File by lazy { Files.createTempDirectory("firmware").toFile() }

    /** Launches the program; the aircraft is plugged in when [connect]. */
    fun start(connect: Boolean = true, productType: ProductType = ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES): ActivityController<MainActivity> {
        AppServer.start(firmwareFolder)
        StandInAircraft.reset()
        // The component is cached for the process, and each test runs in a new application.
        FeatureComponentHolder::class.java.getDeclaredField("component").apply { isAccessible = true }.set(FeatureComponentHolder, null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened += it }
        val setup = shadowOf(main.get()).nextStartedActivity
        opened += Robolectric.buildActivity(MSDKConnectionActivity::class.java, setup).setup()
        if (connect) StandInAircraft.connect(productType, AIRCRAFT_SERIAL, RC_SERIAL)
        idle()
        return main
    }

    /** The activities a test started, which [close] ends. */
    val opened = mutableListOf<ActivityController<*>>()

    /**
     * Ends the test's activities (paused, stopped, destroyed) and runs what that queues, so Compose
     * disposes before Robolectric resets the main looper: a dispatch of Compose's left posted there
     * would be dropped, and Compose would run nothing again in this JVM.
     */
    fun close() {
        opened.reversed().forEach { it.close() }
        opened.clear()
        // Also the frame Compose may have asked for (a frame's delay ahead).
        idle(100)
    }

    /**
     * Compose's main dispatcher lives as long as the JVM, but Robolectric empties the main looper between tests. A
     * dispatch it posted after the last test had closed (a background thread writing Compose state) is dropped with
     * it; the dispatcher would wait for it for ever, and no screen would change again. Marks nothing posted, posts anew.
     */
    fun freeCompose() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        AndroidUiDispatcher::class.java.declaredFields.filter { it.name.startsWith("scheduled") }
            .forEach { it.isAccessible = true; it.setBoolean(dispatcher, false) }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }

    /** Runs what the main looper has queued, including posts that are due after [ms]. */
    fun idle(ms: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        if (ms > 0) looper.idleFor(java.time.Duration.ofMillis(ms)) else looper.idle()
    }

    /** The fragment the navigation graph shows. */
    fun MainActivity.screen(): Fragment =
        (supportFragmentManager.fragments.first { it is NavHostFragment }).childFragmentManager.fragments.first()

    /** The texts of the shown views under [view], in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
