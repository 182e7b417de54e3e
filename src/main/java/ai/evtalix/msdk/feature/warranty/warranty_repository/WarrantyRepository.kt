/*
 * Declares the warranty data source: an activation-state flow, suspend calls to check and activate
 * serials, a one-shot activation query, and a flight-readiness flow.
 */
package ai.evtalix.msdk.feature.warranty.warranty_repository

import ai.evtalix.msdk.feature.warranty.warranty_repository.model.ActivateWarrantyResponse
import ai.evtalix.msdk.models.DroneSerialNumber
import kotlinx.coroutines.flow.StateFlow

interface WarrantyRepository {
    val warrantyActivated: StateFlow<Boolean>

    suspend fun checkSerialNumbers(droneSerialNumbers: List<DroneSerialNumber>): List<DroneSerialNumber>

    suspend fun activateWarranties(droneSerialNumbers: List<DroneSerialNumber>): List<ActivateWarrantyResponse>

    /**
     * RaptorWarrantyChecker shows the warranty dialog only when this returns false.
     */
    suspend fun serialNumbersActivated(): Boolean

    fun isDroneFlightReady(): StateFlow<Boolean>
}
