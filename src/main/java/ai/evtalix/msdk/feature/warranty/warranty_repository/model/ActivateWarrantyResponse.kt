package ai.evtalix.msdk.feature.warranty.warranty_repository.model

import ai.evtalix.msdk.models.DroneSerialNumber

/**
 * Outcome of one activation request: success is true only when the server accepted the serial.
 */
data class ActivateWarrantyResponse(
    val success: Boolean,
    val droneSerialNumber: DroneSerialNumber,
)
