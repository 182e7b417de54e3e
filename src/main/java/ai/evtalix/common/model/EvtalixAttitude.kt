package ai.evtalix.common.model

/**
 * Aircraft or gimbal attitude in degrees.
 */
data class EvtalixAttitude(
    val roll: Double,
    val pitch: Double,
    val yaw: Double
)
