/*
 * Callback that hides the action list menu by setting the shared visibility flag to false.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState

internal class DismissActionListMenu(
    private val showActionMenu: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        showActionMenu.value = false
    }
}
