/*
 * Declares the contract for reading and changing aircraft obstacle-avoidance settings. Current
 * state is exposed as StateFlows that callers observe. Changes go through suspend functions that
 * each return a Boolean outcome. Warning and braking distances are passed as Measurement values
 * and set per PerceptionDirection, with the unit system also exposed as a flow.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.repository

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.BrakePerceptionInfo
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.WarningPerceptionInfo
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import kotlinx.coroutines.flow.StateFlow

interface ObstacleAvoidanceRepository {

    val validObstacleAvoidanceModes: StateFlow<List<ObstacleAvoidanceType>>
    val warningPerceptionInfo: StateFlow<WarningPerceptionInfo>
    val brakePerceptionInfo: StateFlow<BrakePerceptionInfo>
    /**
     * Nullable, so observers must handle the case where no mode is known.
     */
    val obstacleAvoidanceMode: StateFlow<ObstacleAvoidanceType?>
    val perceptionDirection: StateFlow<PerceptionDirection>
    val unitSystem: StateFlow<UnitSystem>
    val aircraft: StateFlow<ProductType?>

    /**
     * Returns nothing and does not suspend, so anything it obtains can reach callers only through
     * the exposed flows, such as obstacleAvoidanceMode.
     */
    fun getObstacleAvoidanceMode()

    suspend fun setObstacleAvoidanceEnabled(
        perceptionDirection: PerceptionDirection,
        isEnabled: Boolean,
    ): Boolean

    suspend fun setObstacleAvoidanceMode(mode: ObstacleAvoidanceType): Boolean

    suspend fun setObstacleAvoidanceWarning(
        perceptionDirection: PerceptionDirection,
        warningDistance: Measurement,
    ): Boolean

    suspend fun setObstacleAvoidanceBraking(
        perceptionDirection: PerceptionDirection,
        brakingDistance: Measurement,
    ): Boolean

    /**
     * Takes the aircraft as a nullable argument instead of reading the aircraft flow, so the
     * caller chooses which product the reset applies to.
     */
    suspend fun resetObstacleAvoidance(
        perceptionDirection: PerceptionDirection,
        aircraft: ProductType?,
    ): Boolean

    suspend fun setPerceptionDirection(perceptionDirection: PerceptionDirection)
}
