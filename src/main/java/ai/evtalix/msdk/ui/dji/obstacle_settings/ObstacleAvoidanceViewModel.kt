/*
 * Exposes obstacle-avoidance state from ObstacleAvoidanceRepository and the flight mode from
 * DJIManager as StateFlows for the UI to observe, and forwards user changes back to the
 * repository. Creating the ViewModel starts a fetch of the current avoidance mode on the IO
 * dispatcher. The setters launch coroutines and return at once with no result.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings

import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.flightcontroller.FlightMode
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.StateFlow

class ObstacleAvoidanceViewModel @Inject constructor(
    private val obstacleAvoidanceRepository: ObstacleAvoidanceRepository,
    private val djiManager: DJIManager
): ViewModel() {

    companion object{
        private const val TAG = "ObstacleAvoidanceViewMo"
    }

    /**
     * These are the repository's own flow instances, so collectors see whatever the repository
     * emits.
     */
    val aircraft: StateFlow<ProductType?> = obstacleAvoidanceRepository.aircraft
    val validObstacleAvoidanceModes: StateFlow<List<ObstacleAvoidanceType>> = obstacleAvoidanceRepository.validObstacleAvoidanceModes
    val unitSystem: StateFlow<UnitSystem> = obstacleAvoidanceRepository.unitSystem
    val perceptionDirection: StateFlow<PerceptionDirection> = obstacleAvoidanceRepository.perceptionDirection
    val obstacleAvoidanceMode: StateFlow<ObstacleAvoidanceType?> = obstacleAvoidanceRepository.obstacleAvoidanceMode
    val flightMode: StateFlow<FlightMode?> = djiManager.flightControlManager.flightMode

    init{
        // Runs once per ViewModel instance; the fetch is cancelled if viewModelScope is cleared
        // before it finishes.
        viewModelScope.launch(Dispatchers.IO) {
            fetchObstacleAvoidanceMode()
        }
    }

    /**
     * Reads only the current snapshot of flightMode, so a null (unknown) mode counts as not sport;
     * callers must check again when the flow changes.
     */
    fun isSportMode(): Boolean{
        return flightMode.value == FlightMode.GPS_SPORT
    }

    // Asks the repository to refresh the current obstacle avoidance mode
    private suspend fun fetchObstacleAvoidanceMode(){
        obstacleAvoidanceRepository.getObstacleAvoidanceMode()
    }

    //User initiated change of obstacle avoidance mode
    fun setObstacleAvoidanceMode(mode: ObstacleAvoidanceType){
        // Fire-and-forget: this returns before the repository call completes, and rapid successive
        // calls run as separate coroutines with no ordering guarantee between them.
        viewModelScope.launch(Dispatchers.IO) {
            obstacleAvoidanceRepository.setObstacleAvoidanceMode(mode)
        }
    }

    /**
     * Uses the same launch pattern as setObstacleAvoidanceMode, with the same lack of ordering
     * between calls.
     */
    fun setPerceptionDirection(direction: PerceptionDirection){
        viewModelScope.launch(Dispatchers.IO) {
            obstacleAvoidanceRepository.setPerceptionDirection(direction)
        }
    }
}
