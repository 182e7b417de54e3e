/*
 * Gives creation extras for activity-scoped ViewModels, taking the given producer first and the
 * activity's defaults otherwise.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val component: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // requireActivity throws if the fragment is detached, so this must run only while it is
        // attached.
        return extrasProducer?.invoke()
            ?: component.requireActivity().defaultViewModelCreationExtras
    }
}
