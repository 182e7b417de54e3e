/*
 * Suspends while collecting the map view model's user location flow into UserLocationCollector.
 */
package ai.evtalix.msdk.features.pilot

class UserLocationWatcher(
    private val fragment: PilotMapFragment
) {

    suspend fun watch() {
        fragment.mapViewModel.userLocation.collect(UserLocationCollector(fragment))
    }

}
