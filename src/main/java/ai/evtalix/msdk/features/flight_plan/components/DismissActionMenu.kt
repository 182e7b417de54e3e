/*
 * Closes the action menu by writing false to the shared MutableState, which recomposes anything
 * reading it.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState

internal class DismissActionMenu(
    private val showActionMenu: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        showActionMenu.value = false
    }
}
