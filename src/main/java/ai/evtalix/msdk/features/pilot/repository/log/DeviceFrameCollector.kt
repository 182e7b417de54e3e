package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.equipment.DeviceFrameData
import ai.evtalix.aircontrol2.feature.log.model.logs.equipment.DeviceFrameLog
import ai.evtalix.aircontrol2.services.device.DeviceService
import kotlinx.coroutines.flow.FlowCollector

/**
 * Logs the device details as an equipment entry whenever a non-null value is emitted.
 */
internal class DeviceFrameCollector constructor(private val imp: MSDKFlightLoggerImp) :
    FlowCollector<String?> {
    /**
     * The emitted string only triggers logging and its contents are not stored. Device details are
     * read again on every non-null emission, so repeated emissions give repeated entries.
     */
    override suspend fun emit(value: String?) {
        if (value != null) {
            val data = DeviceFrameData(
                timezone = DeviceService.getTimezone(),
                os = DeviceService.getOsVersion(),
                brand = DeviceService.getManufacturer(),
                model = DeviceService.getModel(),
                deviceVersion = DeviceService.getVersion()
            )
            val frame = DeviceFrameLog(data = data)
            val entry = imp.gson.toJson(frame)
            //Device Data categorized as Equipment Log entry.
            imp.logEquipment(entry)
        }
    }
}
