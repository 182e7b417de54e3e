/*
 * Streams the view model's COT position to the fragment, sampled so at most one value arrives per
 * 250 milliseconds.
 */
package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.flow.sample

internal class CotPositionWatcher(private val fragment: PilotMapFragment) {
    suspend fun watch() {
        fragment.viewModel.cotPosition
            .sample(250)
            .collect(CotPositionCollector(fragment))
    }
}
