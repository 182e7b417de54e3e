/*
 * Converts a 3D velocity into a VelocityLog that carries the raw x, y and z components plus a
 * derived horizontal speed. It then sends the data to AirMesh and writes the JSON to telemetry.
 */
package ai.evtalix.msdk.features.pilot.repository.log

import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.VelocityData
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.VelocityLog
import ai.evtalix.aircontrol2.feature.log.model.logs.telemetry.toAirMeshVelocity
import dji.sdk.keyvalue.value.common.Velocity3D
import kotlin.math.pow
import kotlin.math.sqrt

class VelocityTelemetryCollector(
    private val outer: MSDKFlightLoggerImp
) {

    suspend operator fun invoke(
        velocity: Velocity3D?,
        msdkUuid: String?
    ) {
        // A null input returns before any AirMesh update or logging.
        if (msdkUuid == null || velocity == null) {
            return
        }
        // Horizontal speed from the x and y components
        val speed = sqrt(
            velocity.x.pow(2)
                .plus(velocity.y.pow(2))
        )
        // For x = 3 and y = 4 the speed is 5. Because z never enters the formula, a pure climb or
        // descent logs a speed of 0.
        VelocityData(
            velocity.x,
            velocity.y,
            velocity.z,
            speed
        ).let { data ->
            val log = VelocityLog(data = data)
            val json = outer.gson.toJson(log)

            outer.airMeshService.updateVelocity(
                data.toAirMeshVelocity()
            )

            outer.logTelemetry(json)
        }
    }

}
