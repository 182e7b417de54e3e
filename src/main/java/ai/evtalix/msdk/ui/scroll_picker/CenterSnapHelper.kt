/*
 * Snaps a RecyclerView so the item nearest its center settles there, reusing the LinearSnapHelper
 * search and distance math.
 */
package ai.evtalix.msdk.ui.scroll_picker

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

class CenterSnapHelper : LinearSnapHelper() {

    fun snapToView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager ?: return
        val targetSnapView = findSnapView(layoutManager) ?: return

        // Nothing scrolls when there is no layout manager, no candidate view or no distance.
        val snapDistance = calculateDistanceToFinalSnap(layoutManager, targetSnapView) ?: return

        recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1])
    }

    companion object {
        private const val TAG = "CenterSnapHelper"
    }
}
