/*
 * Pairs the latest drone location with the latest heading, and hands each pair to the fragment
 * through DroneLocationCombiner. Nothing happens until both flows have emitted once.
 */
package ai.evtalix.msdk.features.pilot

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

internal class DroneLocationCollector(private val fragment: PilotMapFragment) {
    private val combiner = DroneLocationCombiner(fragment)
    suspend fun collect() {
        combine(fragment.viewModel.droneLocation, fragment.viewModel.droneHeading, combiner).collect()
    }
}
