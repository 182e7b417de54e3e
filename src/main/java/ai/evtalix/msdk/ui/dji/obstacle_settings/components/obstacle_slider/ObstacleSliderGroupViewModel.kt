/*
 * Connects the obstacle-avoidance slider UI to ObstacleAvoidanceRepository. The repository's flows
 * for unit system, aircraft, mode, and warning and brake perception info are passed through
 * unchanged. The two slider flows hold (distance, direction) pairs that are set only here and
 * start as null. Each write to the repository runs in a coroutine on viewModelScope, so the call
 * returns before the repository finishes, and pending work is cancelled when the view model is
 * cleared.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.aircontrol2.util.ext.createToast
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BrakePerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.WarningPerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.repository.ObstacleAvoidanceRepository
import android.app.Application
import androidx.lifecycle.viewModelScope
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ObstacleSliderGroupViewModel @Inject constructor(
    private val application: Application,
    private val obstacleAvoidanceRepository: ObstacleAvoidanceRepository
) : ObservableViewModel(application) {

    val unitSystem: StateFlow<UnitSystem> = obstacleAvoidanceRepository.unitSystem
    val aircraft: StateFlow<ProductType?> = obstacleAvoidanceRepository.aircraft
    val obstacleAvoidanceMode: StateFlow<ObstacleAvoidanceType?> = obstacleAvoidanceRepository.obstacleAvoidanceMode

    /**
     * Holds the braking slider's latest distance and direction. It stays null until
     * setBrakingSliderValue is first called, and nothing here sends it to the repository.
     */
    private val _brakingSliderValue = MutableStateFlow<Pair<Measurement, PerceptionDirection>?>(null)
    val brakingSliderValue: StateFlow<Pair<Measurement, PerceptionDirection>?> = _brakingSliderValue.asStateFlow()

    private val _warningSliderValue = MutableStateFlow<Pair<Measurement, PerceptionDirection>?>(null)
    val warningSliderValue: StateFlow<Pair<Measurement, PerceptionDirection>?> = _warningSliderValue.asStateFlow()

    val warningPerceptionInfo: StateFlow<WarningPerceptionInfo> = obstacleAvoidanceRepository.warningPerceptionInfo

    val brakePerceptionInfo: StateFlow<BrakePerceptionInfo> = obstacleAvoidanceRepository.brakePerceptionInfo

    fun setObstacleAvoidanceBraking(perceptionDirection: PerceptionDirection, distance: Measurement) {
        // No dispatcher is given, so this runs on viewModelScope's default main dispatcher. The
        // enable and reset calls run on Dispatchers.IO instead.
        viewModelScope.launch {
            obstacleAvoidanceRepository.setObstacleAvoidanceBraking(perceptionDirection, distance)
        }
    }

    fun setObstacleAvoidanceEnabled(perceptionDirection: PerceptionDirection, enabled: Boolean) {
        // Runs on Dispatchers.IO so the repository call does not run on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            obstacleAvoidanceRepository.setObstacleAvoidanceEnabled(perceptionDirection, enabled)
        }
    }

    fun setObstacleAvoidanceWarning(perceptionDirection: PerceptionDirection, distance: Measurement) {
        viewModelScope.launch {
            obstacleAvoidanceRepository.setObstacleAvoidanceWarning(perceptionDirection, distance)
        }
    }

    /**
     * Replaces the pair outright. StateFlow skips the emission when the new pair equals the
     * current one, so collectors see no update for a repeated value.
     */
    fun setBrakingSliderValue(value: Pair<Measurement, PerceptionDirection>) { _brakingSliderValue.value = value }

    fun setWarningSliderValue(value: Pair<Measurement, PerceptionDirection>) { _warningSliderValue.value = value }

    fun resetObstacleAvoidance(perceptionDirection: PerceptionDirection) {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the aircraft once at the moment of the reset and passes null when none is
            // known yet.
            val success = obstacleAvoidanceRepository.resetObstacleAvoidance(perceptionDirection, obstacleAvoidanceRepository.aircraft.value)
            // The Boolean result picks the toast text: true shows the success string and false
            // shows the failure string.
            if (success) {
                application.createToast(application.getString(R.string.obstacle_avoidance_reset_success))
            } else {
                application.createToast(application.getString(R.string.obstacle_avoidance_reset_failure))
            }
        }
    }
}
