/*
 * Works out which drone and remote serial numbers still need warranty activation, activates them
 * over the network and keeps a per-type activated flag in shared preferences mirrored into a
 * StateFlow. checkSerialNumbers drops serials already saved locally or reported active by the
 * server, activateWarranties posts the rest at the same time and stores each outcome, and
 * serialNumbersActivated reads both flags back into the flow. Flight readiness is derived from
 * that flow and drone connectivity. Network work runs in the repository's own scope on the IO
 * dispatcher, and suspendCoroutine hands the results back to the suspended caller.
 */
package ai.evtalix.msdk.feature.warranty.warranty_repository

import ai.evtalix.aircontrol2.services.api.EvtalixApiService
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.feature.warranty.warranty_repository.model.ActivateWarrantyResponse
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.models.DroneSerialNumber
import ai.evtalix.msdk.models.SerialNumberType

import android.util.Log

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

class WarrantyRepositoryImp(
    private val evtalixApiService: EvtalixApiService,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    djiManager: DJIManager,
) : WarrantyRepository {
    companion object {
        /**
         * Each key holds one Boolean per serial type, so two serials of the same type share a flag
         * and the last one saved wins.
         */
        const val DRONE_KEY = "drone_serial_activated"
        const val REMOTE_KEY = "remote_serial_activated"
        const val TAG = "WarrantyRepositoryImp"
    }

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings or the
     * long-running collector started in init.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val _warrantyActivated = MutableStateFlow(false)
    override val warrantyActivated: StateFlow<Boolean> = _warrantyActivated

    private val _isDroneFlightReady = MutableStateFlow(false)
    override fun isDroneFlightReady(): StateFlow<Boolean> = _isDroneFlightReady

    init {
        // The drone is flight ready only while the warranty is activated and the drone is connected
        coroutineScope.launch {
            // combine re-evaluates whenever either flow emits, so activated true with connected
            // false gives false, and collect() keeps this running for the scope's lifetime.
            warrantyActivated.combine(djiManager.droneConnected) { isDroneCheckedOut, isDroneConnected ->
                _isDroneFlightReady.emit(isDroneCheckedOut && isDroneConnected)
            }.collect()
        }
    }

    /**
     * The request body is a JSON object with a single serial_number field, and success means a
     * non-null response whose isSuccessful is true.
     */
    private suspend fun activateWarranty(droneSerialNumber: DroneSerialNumber): ActivateWarrantyResponse {
        val body = JSONObject().apply {
            put("serial_number", droneSerialNumber.serialNumber)
        }
        val requestBody = body.toString().toRequestBody("application/json".toMediaTypeOrNull())
        // A null response counts as a failed activation rather than an error.
        val response = evtalixApiService.setWarrantyActivation(requestBody = requestBody)
            ?: return ActivateWarrantyResponse(false, droneSerialNumber)

        return if (!response.isSuccessful) {
            ActivateWarrantyResponse(false, droneSerialNumber)
        } else {
            ActivateWarrantyResponse(true, droneSerialNumber)
        }
    }

    /**
     * awaitAll keeps the input order, so each response lines up with the serial at the same index.
     */
    override suspend fun activateWarranties(droneSerialNumbers: List<DroneSerialNumber>): List<ActivateWarrantyResponse> {
        return suspendCoroutine { continuation ->
            coroutineScope.launch(Dispatchers.IO) {
                // run all network requests async
                val results = droneSerialNumbers.map { droneSerialNumber ->
                    async { activateWarranty(droneSerialNumber) }
                }.awaitAll()

                // Once results are in save them locally
                results.forEach { activateWarrantyResponse ->
                    val hasSavedSerialNumber = when (activateWarrantyResponse.droneSerialNumber.type) {
                        // The when has no else branch, so every SerialNumberType maps to exactly
                        // one of the two keys.
                        SerialNumberType.DRONE -> DRONE_KEY
                        SerialNumberType.REMOTE -> REMOTE_KEY
                    }
                    sharedPreferencesHelper.saveObject(hasSavedSerialNumber, activateWarrantyResponse.success)
                }
                // all() on an empty list is true, so activating no serials emits activated.
                _warrantyActivated.emit(results.all { it.success })

                // The caller resumes only after every flag is saved and the flow has emitted.
                continuation.resume(results)
            }
        }
    }

    /**
     * Returns null when the server reports the serial as already active. Otherwise it returns the
     * serial, which means it still needs activation: a null serial number, a failed response and
     * an exception all land here.
     */
    private suspend fun checkSerialNumber(droneSerialNumber: DroneSerialNumber): DroneSerialNumber? {
        try {
            if (droneSerialNumber.serialNumber == null) return droneSerialNumber

            val response = evtalixApiService.getWarrantyActivation(serialNumber = droneSerialNumber.serialNumber)
            if (response?.isSuccessful == true) {
                Log.d(TAG, "checkSerialNumber: Serial Number was already activated")
                return null
            }
        } catch (e: Exception) {
            Log.d(TAG, "checkSerialNumber: Failed to check serial number: ${e.localizedMessage}")
            return droneSerialNumber
        }

        return droneSerialNumber
    }

    override suspend fun checkSerialNumbers(droneSerialNumbers: List<DroneSerialNumber>): List<DroneSerialNumber> {
        return suspendCoroutine { continuation ->
            coroutineScope.launch(Dispatchers.IO) {
                // run all network requests async, skipping serial numbers already saved as activated
                val deferredCheck = droneSerialNumbers.mapNotNull { droneSerialNumber ->
                    val hasSavedSerialNumber = when (droneSerialNumber.type) {
                        SerialNumberType.DRONE -> DRONE_KEY
                        SerialNumberType.REMOTE -> REMOTE_KEY
                    }
                    // An unsaved flag reads as false, so that type is checked over the network.
                    val hasCheckedSerialNumber = sharedPreferencesHelper.getObject(hasSavedSerialNumber, false, Boolean::class.java)

                    // mapNotNull leaves out types already saved as activated, so they make no
                    // request and are missing from the returned list.
                    if (!hasCheckedSerialNumber) async { checkSerialNumber(droneSerialNumber) } else null
                }

                // drop serial numbers the server reports as already activated
                val checkedDroneSerialNumbers = deferredCheck.awaitAll().filterNotNull()

                // An empty result means nothing is left to activate. For example, if the drone
                // flag is saved and the server reports the remote active, both flags are stored as
                // true.
                if (checkedDroneSerialNumbers.isEmpty()) {
                    _warrantyActivated.emit(true)
                    sharedPreferencesHelper.saveObject(DRONE_KEY, true)
                    sharedPreferencesHelper.saveObject(REMOTE_KEY, true)
                }
                continuation.resume(checkedDroneSerialNumbers)
            }
        }
    }

    /**
     * Both flags must be true, and a missing flag counts as false. The flow is updated here so
     * that it matches what is stored.
     */
    override suspend fun serialNumbersActivated(): Boolean {
        val droneSerialNumberActivated = sharedPreferencesHelper.getObject(DRONE_KEY, false, Boolean::class.java)
        val remoteSerialNumberActivated = sharedPreferencesHelper.getObject(REMOTE_KEY, false, Boolean::class.java)
        val result = droneSerialNumberActivated && remoteSerialNumberActivated

        // sync to flow
        _warrantyActivated.emit(result)

        return result
    }
}
