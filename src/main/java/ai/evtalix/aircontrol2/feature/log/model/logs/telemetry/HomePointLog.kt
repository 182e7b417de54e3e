/*
 * The home point as a log frame tagged "home_point"; HomePointData takes longitude before
 * latitude, unlike PositionData.
 */
package ai.evtalix.aircontrol2.feature.log.model.logs.telemetry

/** Recorded home point. */
data class HomePointData(
    val longitude: Double,
    val latitude: Double
)

data class HomePointLog(
    val data: HomePointData,
    val type: String = "home_point",
    val timestamp: Long = System.currentTimeMillis()
)
