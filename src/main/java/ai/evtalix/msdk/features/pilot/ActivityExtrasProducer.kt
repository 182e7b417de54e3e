/*
 * Supplies creation extras for a ViewModel scoped to the fragment's host activity.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val component: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A caller-supplied producer wins, and the activity's defaults are used only when that
        // producer is null.
        return extrasProducer?.invoke()
            ?: component.requireActivity().defaultViewModelCreationExtras
    }
}
