/*
 * Opens the action menu by setting the shared flag to true; DismissActionMenu and
 * DismissActionListMenu set it back.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState

internal class ShowActionMenu(
    private val showActionMenu: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        showActionMenu.value = true
    }
}
