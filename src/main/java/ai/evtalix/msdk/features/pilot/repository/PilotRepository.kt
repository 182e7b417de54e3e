/*
 * Exposes the map-expanded state as a StateFlow, changed only through setMapExpanded.
 */
package ai.evtalix.msdk.features.pilot.repository

import kotlinx.coroutines.flow.StateFlow

interface PilotRepository {
    val mapExpanded: StateFlow<Boolean>
    
    fun setMapExpanded(expanded: Boolean)
}
