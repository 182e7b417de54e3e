/*
 * Animated content that shows a DismissView; that view's callback clears the shared action-menu
 * flag.
 */
package ai.evtalix.msdk.features.flight_plan.components

import ai.evtalix.msdk.features.flight_plan.components.actions.popup.DismissView

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DismissActionMenuContent(private val showActionMenu: MutableState<Boolean>) :
    @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // remember keeps one DismissActionMenu instance across recompositions, so DismissView gets
        // the same callback object each time.
        DismissView(remember { DismissActionMenu(showActionMenu) })
    }
}
