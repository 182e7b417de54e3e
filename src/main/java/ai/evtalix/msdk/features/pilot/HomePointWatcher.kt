/*
 * Suspends while collecting the log manager's home point flow into HomePointCollector.
 */
package ai.evtalix.msdk.features.pilot

internal class HomePointWatcher(private val fragment: PilotMapFragment) {
    suspend fun watch() {
        fragment.viewModel.djiManager.logManager.homePoint.collect(HomePointCollector(fragment))
    }
}
