/*
 * Yields ViewModel creation extras from the optional producer first, falling back to the host
 * activity's defaults.
 */
package ai.evtalix.msdk.features.pilot

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * A null producer and a producer returning null both fall back to the activity;
     * requireActivity throws if the fragment is unattached.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: fragment.requireActivity().defaultViewModelCreationExtras
}
