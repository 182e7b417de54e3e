/*
 * Passes a battery status to the flight logger only when the charging status is non-null; with
 * null, nothing is logged.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.msdk.models.AircraftBatteryStatus

internal class SecondaryBatteryStatusLogger(
    private val logger: MSDKFlightLoggerImp
): suspend (AircraftBatteryStatus, String?) -> Unit {
    override suspend fun invoke(status: AircraftBatteryStatus, chargingStatus: String?) {
        if (chargingStatus != null) {
            logger.logBatteryStatus(status)
        }
    }
}
