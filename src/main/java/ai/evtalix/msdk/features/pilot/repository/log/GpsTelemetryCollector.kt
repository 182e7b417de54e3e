/*
 * Builds a GPS telemetry entry from the satellite count and signal level and writes it as JSON
 * through the outer logger; unlike the compass, position and velocity collectors, it sends nothing
 * to AirMesh.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.GPSData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.GPSLog
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel

class GpsTelemetryCollector(
    private val outer: MSDKFlightLoggerImp
) {

    operator fun invoke(
        satellite: Int?,
        strength: GPSSignalLevel?,
        msdkUuid: String?
    ) {
        if (msdkUuid == null) {
            return
        }

        // Both readings must be present; if either one is missing, the whole sample is dropped
        // rather than logged as a partial entry.
        if (
            satellite != null &&
            strength != null
        ) {
            // The signal-level enum is stored as its numeric value().
            GPSData(
                satellite,
                strength.value()
            ).let { data ->
                val log = GPSLog(data = data)
                val json = outer.gson.toJson(log)
                outer.logTelemetry(json)
            }
        }
    }
}
