package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.view.MotionEvent
import android.view.View

/** The pilot screen the program starts on. */
val MainActivity.pilot: PilotFragment get() = screen() as PilotFragment

/** The base app's component (flight sessions, logs, account, button service). */
val MainActivity.app get() = (application as EvtalixApplication).generatedComponent()

fun <T : View> PilotFragment.view(id: Int): T = requireView().findViewById(id)

/** Runs the main looper until [cond] holds; collectors on IO run on real threads meanwhile. */
fun waitUntil(ms: Long = 10_000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + ms
    while (!cond()) {
        check(System.currentTimeMillis() < end) { "condition not met in $ms ms" }
        Program.idle(20)
        Thread.sleep(10)
    }
}

/** Taps the window at the centre of [view], as a finger would: what lies on top there gets it. */
fun tap(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0)) }
    Program.idle()
}
