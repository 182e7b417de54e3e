/*
 * Keeps the map-expanded flag in memory, starting as false.
 */
package ai.evtalix.msdk.features.pilot.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PilotRepositoryImp : PilotRepository {
    private val _mapExpanded = MutableStateFlow(false)
    override val mapExpanded: StateFlow<Boolean> = _mapExpanded
    
    override fun setMapExpanded(expanded: Boolean) {
        // tryEmit on a StateFlow never fails, and setting an equal value sends no new emission.
        _mapExpanded.tryEmit(expanded)
    }
}
