package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.view.View

/** The pilot screen the program starts on. */
val MainActivity.pilot: PilotFragment get() = screen() as PilotFragment

/** The base app's component (flight sessions, logs, account, button service). */
val MainActivity.app get() = (application as EvtalixApplication).generatedComponent()

fun <T : View> PilotFragment.view(id: Int): T = requireView().findViewById(id)

/** Runs the main looper until [cond] holds; collectors on IO run on real threads meanwhile. */
fun waitUntil(ms: Long = 5000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "condition not met in $ms ms" }
        Program.idle(20)
        Thread.sleep(10)
    }
}
