package ai.evtalix.common.model

/**
 * Camera field of view in degrees.
 */
data class EvtalixFov(
    val vertical: Double,
    val horizontal: Double,
    val diagonal: Double
)
