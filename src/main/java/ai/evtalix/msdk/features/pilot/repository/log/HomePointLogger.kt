/*
 * Logs the home point as a JSON telemetry entry through logTelemetry, but only once both the
 * location and the name are non-null.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.HomePointData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.HomePointLog
import dji.sdk.keyvalue.value.common.LocationCoordinate2D

/**
 * Logs the home point as a telemetry entry once both the location and the name are known.
 */
internal class HomePointLogger constructor(private val imp: MSDKFlightLoggerImp) :
    suspend (LocationCoordinate2D?, String?) -> Unit {
    override suspend operator fun invoke(
        location: LocationCoordinate2D?,
        name: String?
    ) {
        // The name is only a gate here; it is not written into the entry.
        if (name != null && location != null) {
            val latitude = location.latitude
            val longitude = location.longitude
            // HomePointData takes longitude first and then latitude, so these arguments must stay
            // in this order.
            val data = HomePointData(longitude, latitude)
            val log = HomePointLog(data = data)
            val entry = imp.gson.toJson(log)
            imp.logTelemetry(entry)
        }
    }
}
