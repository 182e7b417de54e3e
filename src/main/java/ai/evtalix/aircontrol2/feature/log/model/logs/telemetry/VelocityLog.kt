package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Velocity components and horizontal speed in m/s. */
data class VelocityData(
    val x: Double,
    val y: Double,
    val z: Double,
    val speed: Double
)

data class VelocityLog(
    val data: VelocityData,
    val type: String = "velocity",
    val timestamp: Long = System.currentTimeMillis()
)
