/*
 * Holds the state behind the warranty dialog: the activation status, the serial numbers still to
 * activate, and pass-through flows for network status and the drone and remote serials. A caller
 * builds the list with checkWarrantyStatus and stores it with setSerialNumbersToActivate.
 * activateWarranty then reads that stored list. When activation fails, only the failed serials
 * replace the list, so a retry covers just those.
 */
package ai.evtalix.msdk.feature.warranty.warranty_repository

import ai.evtalix.aircontrol2.architecuture.viewmodels.ObservableViewModel
import ai.evtalix.aircontrol2.services.network.NetworkConnection
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.DroneSerialNumber
import ai.evtalix.msdk.models.SerialNumberType
import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class WarrantyDialogViewModel @Inject constructor(
    application: Application,
    private val warrantyRepository: WarrantyRepository,
    private val networkConnection: NetworkConnection,
    private val djiManager: DJIManager
) : ObservableViewModel(application) {

    companion object {
        const val TAG = "WarrantyDialogViewModel"
    }

    /**
     * The status stays LOADING_SERIAL until updateWarrantyStatus or activateWarranty changes it.
     */
    private val _warrantyState = MutableStateFlow(WarrantyActivationStatus.LOADING_SERIAL)
    val warrantyState: StateFlow<WarrantyActivationStatus> = _warrantyState.asStateFlow()

    private val _serialNumbersToActivate = MutableStateFlow<List<DroneSerialNumber>>(listOf())
    val serialNumbersToActivate = _serialNumbersToActivate.asStateFlow()

    val connectionStatus = networkConnection.connectionStatus
    val remoteSerial = djiManager.serialNumberManager.remoteSerialNumber
    val droneSerial = djiManager.serialNumberManager.droneSerialNumber

    fun activateWarranty() {
        viewModelScope.launch(Dispatchers.IO) {
            _warrantyState.emit(WarrantyActivationStatus.LOADING)
            try {
                // Uses the list as stored when the coroutine runs, so setSerialNumbersToActivate
                // must be called first.
                val responses = warrantyRepository.activateWarranties(serialNumbersToActivate.value)
                // Keeps the serial of each unsuccessful response. For example, if the drone
                // succeeds and the remote fails, the list narrows to the remote only and the state
                // becomes FAILED.
                val nonActivated = responses.map {
                    if (!it.success) {
                        it.droneSerialNumber
                    } else {
                        null
                    }
                }.mapNotNull {
                    it
                }
                if (nonActivated.isNotEmpty()) {
                    setSerialNumbersToActivate(nonActivated)
                    _warrantyState.emit(WarrantyActivationStatus.FAILED)
                } else {
                    _warrantyState.emit(WarrantyActivationStatus.SUCCESS)
                }
            } catch (e: Exception) {
                Log.d(TAG, "activateWarranty: Failed to activate warranties: " + e.localizedMessage)
            }
        }
    }

    suspend fun checkWarrantyStatus(
        droneSerialNumber: String,
        remoteSerialNumber: String
    ): List<DroneSerialNumber> {
        val serialNumbers = mutableListOf<DroneSerialNumber>()
        serialNumbers.add(DroneSerialNumber(SerialNumberType.DRONE, droneSerialNumber))
        // If both serials are equal, they are sent as a single DRONE entry. For example, "A","A"
        // gives one entry, while "A","B" gives a DRONE A entry and a REMOTE B entry.
        if (droneSerialNumber != remoteSerialNumber)
            serialNumbers.add(DroneSerialNumber(SerialNumberType.REMOTE, remoteSerialNumber))
        return warrantyRepository.checkSerialNumbers(serialNumbers)
    }

    fun setSerialNumbersToActivate(serialNumbers: List<DroneSerialNumber>) {
        _serialNumbersToActivate.value = serialNumbers
    }

    fun updateWarrantyStatus(status: WarrantyActivationStatus) {
        _warrantyState.value = status
    }
}
