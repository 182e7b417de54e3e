package ai.evtalix.msdk.ui.dji.gain_expo

import ai.evtalix.msdk.ui.dji.gain_expo.model.AircraftFlightMode
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/*
    These settings are only kept inside of the ViewModel and lose their state when the process dies.
 */

class GainExpoViewModel @Inject constructor() : ViewModel() {

    /**
     * Keeps track of the selected flight mode for our UI.
     */
    private val _selectedFlightMode = MutableStateFlow(AircraftFlightMode.TRIPOD)
    /**
     * Starts at TRIPOD, so a fresh ViewModel shows the tripod group first.
     */
    val selectedFlightMode: StateFlow<AircraftFlightMode> = _selectedFlightMode

    fun setSelectedFlightMode(flightMode: AircraftFlightMode) {
        // tryEmit never fails on a StateFlow, and an equal value isn't re-emitted.
        _selectedFlightMode.tryEmit(flightMode)
    }
}
