/*
 * Forwards a battery status to the flight logger only when a charge status string comes with it; a
 * null charge status drops the update.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.msdk.models.AircraftBatteryStatus

internal class PrimaryBatteryStatusLogger(
    private val logger: MSDKFlightLoggerImp
): suspend (AircraftBatteryStatus, String?) -> Unit {
    override suspend fun invoke(status: AircraftBatteryStatus, chargeStatus: String?) {
        if (chargeStatus != null) {
            logger.logBatteryStatus(status)
        }
    }
}
