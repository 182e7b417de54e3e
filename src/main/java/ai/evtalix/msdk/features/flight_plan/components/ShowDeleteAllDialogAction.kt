/*
 * Callback that sets the given Compose state to true, so anything reading that state recomposes.
 */
package ai.evtalix.msdk.features.flight_plan.components

import androidx.compose.runtime.MutableState

internal class ShowDeleteAllDialogAction(
    private val showDeleteAllDialog: MutableState<Boolean>
) : () -> Unit {
    override operator fun invoke() {
        showDeleteAllDialog.value = true
    }
}
