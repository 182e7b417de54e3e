/*
 * Turns a compass orientation into a CompassLog and serializes it with the outer logger's Gson. It
 * then pushes the same data to the AirMesh service and writes the JSON to the telemetry log.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.CompassData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.CompassLog
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.toAirMeshCompass

class CompassTelemetryCollector(
    private val outer: MSDKFlightLoggerImp
) {

    suspend operator fun invoke(
        orientation: Double?,
        msdkUuid: String?
    ) {
        // A missing uuid or orientation skips both the AirMesh update and the log entry.
        if (msdkUuid == null || orientation == null) {
            return
        }
        CompassData(orientation).let { data ->
            val log = CompassLog(data = data)
            val json = outer.gson.toJson(log)

            outer.airMeshService.updateCompass(
                data.toAirMeshCompass()
            )

            outer.logTelemetry(json)
        }
    }

}
