/*
 * Records aircraft position. Each coordinate may first raise the session's peak altitude, which is
 * held in the outer logger's flow and also persisted through logDAO. The coordinate is then sent
 * to AirMesh and written as JSON telemetry.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.PositionData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.PositionLog
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.toAirMeshPosition
import dji.sdk.keyvalue.value.common.LocationCoordinate3D

class PositionTelemetryCollector(
    private val outer: MSDKFlightLoggerImp
) {

    suspend operator fun invoke(
        coordinate3D: LocationCoordinate3D?,
        msdkUuid: String?
    ) {
        if (msdkUuid == null || coordinate3D == null) {
            return
        }

        // The check uses >=, so an altitude equal to the current peak (120.0 against 120.0) is
        // emitted and written again.
        if (
            coordinate3D.altitude >=
            outer.maxAltitude.value
        ) {
            outer._maxAltitude.emit(
                coordinate3D.altitude
            )
            // The stored row is keyed by the outer logger's uuid, not by msdkUuid; if that uuid is
            // null, only the in-memory peak changes.
            outer.uuid?.let {
                outer.logDAO
                    .updateMaxAltitude(
                        it,
                        coordinate3D.altitude
                    )
            }
        }
        PositionData(
            coordinate3D.latitude,
            coordinate3D.longitude,
            coordinate3D.altitude
        ).let { data ->
            val log = PositionLog(
                data = data
            )

            val json = outer.gson.toJson(
                log
            )

            outer.airMeshService.updatePosition(
                data.toAirMeshPosition()
            )

            outer.logTelemetry(
                json
            )
        }

    }

}
