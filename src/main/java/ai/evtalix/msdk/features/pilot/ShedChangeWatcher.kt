/*
 * Feeds the view model's shed position to the fragment, sampled so at most one value arrives per
 * 250 milliseconds.
 */
package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.flow.sample

internal class ShedChangeWatcher(private val fragment: PilotMapFragment) {
    suspend fun watch() {
        fragment.viewModel.shedPosition
            .sample(250)
            .collect(ShedChangeCollector(fragment))
    }
}
