package ai.evtalix.test.pilot

import ai.evtalix.aircontrol2.EvtalixApplication
import ai.evtalix.aircontrol2.MainActivity
import ai.evtalix.msdk.features.pilot.PilotFragment
import ai.evtalix.test.Program
import ai.evtalix.test.Program.screen
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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

/** Taps the window at the centre of [view], as a finger would: what lies on top there gets it. The finger rests [restMs] on it. */
fun tap(view: View, restMs: Long = 0) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    if (restMs > 0) Program.idle(restMs)
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, restMs, MotionEvent.ACTION_UP, x, y, 0))
    Program.idle()
}

/** The shown texts and icons under [root] (but those under [skip]) that overlap on the window, in pairs. */
fun overlaps(root: View, vararg skip: Int): List<String> {
    val boxes = mutableListOf<Pair<String, Rect>>()
    fun walk(v: View) {
        if (!v.isShown || v.id in skip) return
        if (v is TextView && !v.text.isNullOrBlank() || v is ImageView) {
            val at = IntArray(2).also { v.getLocationInWindow(it) }
            boxes += (if (v is TextView) v.text.toString() else "icon ${v.id}") to Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
        }
        if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    walk(root)
    return boxes.flatMapIndexed { i, (a, box) -> boxes.drop(i + 1).filter { Rect.intersects(box, it.second) }.map { "$a ${box.toShortString()} / ${it.first} ${it.second.toShortString()}" } }
}
