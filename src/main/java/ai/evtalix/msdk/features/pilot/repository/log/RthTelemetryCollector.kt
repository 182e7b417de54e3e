/*
 * Logs return-to-home telemetry by combining the home position, read from the log manager's
 * position flow, with whether RTH is set, then writes the result as JSON.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.RTHData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.RTHLog
import dji.sdk.keyvalue.value.flightcontroller.GoHomeState

class RthTelemetryCollector(
    private val outer: MSDKFlightLoggerImp
) {

    operator fun invoke(
        rthStatus: Boolean?,
        state: GoHomeState?,
        msdkUuid: String?
    ) {
        // The home position is read before the checks; if no home position is known, nothing is
        // logged even when all other inputs are present.
        val home =
            outer.djiManager.logManager.position.value

        if (
            msdkUuid != null &&
            rthStatus != null &&
            state != null &&
            home != null
        ) {
            // Home altitude is truncated to an Int, so 45.9 becomes 45.
            RTHData(
                home.altitude.toInt(),
                home.latitude,
                home.longitude,
                when (rthStatus) {
                    true -> "set"
                    false -> "not set"
                }
            ).let { data ->
                val log = RTHLog(data = data)
                val json = outer.gson.toJson(log)
                outer.logTelemetry(json)
            }
        }
    }

}
