/*
 * Turns aircraft identity details into a JSON equipment log entry. When all five inputs are
 * present, it builds an AircraftFrameData, wraps it in an AircraftFrameLog, serializes it with the
 * shared Gson and passes it to logEquipment.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.equipment.AircraftFrameData
import ai.evtalix.aircontrol2.feature.log.model.logs.equipment.AircraftFrameLog
import dji.sdk.keyvalue.value.product.ProductType

internal class AircraftFrameLogger constructor(private val imp: MSDKFlightLoggerImp) :
    suspend (String?, String?, ProductType?, String?, String?) -> Unit {
    @Suppress("NAME_SHADOWING")
    override suspend operator fun invoke(
        serialNumber: String?,
        firmwareVersion: String?,
        productType: ProductType?,
        aircraftName: String?,
        airkitVersion: String?
    ) {
        // If any one of the five values is null, nothing is logged for this call.
        if (serialNumber != null && firmwareVersion != null && productType != null && aircraftName != null && airkitVersion != null) {
            // The model is the ProductType enum constant's name.
            val model = productType.name
            // The manufacturer comes from the log manager rather than from the product inputs.
            val manufacturer = imp.djiManager.logManager.manufacturer
            val data = run {
                AircraftFrameData(serialNumber, model, aircraftName, manufacturer, firmwareVersion)
            }
            val frame = AircraftFrameLog(data = data)
            val entry = imp.gson.toJson(frame)
            //Aircraft data categorized as Equipment Log entry
            imp.logEquipment(entry)
        }
    }
}
