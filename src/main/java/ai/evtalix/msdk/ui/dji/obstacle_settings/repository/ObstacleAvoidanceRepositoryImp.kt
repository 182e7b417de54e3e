/*
 * Exposes the aircraft's obstacle-avoidance state as StateFlows and passes changes through to the
 * perception manager of DJIManager. The mode is read asynchronously with retries into a private
 * flow. The mode and enable setters call the manager and then start a fresh read, so observers see
 * the value the aircraft reports. The braking and warning distance setters work in meters and move
 * the opposite distance when needed, so the warning stays 0.1 units above braking. The
 * supported-mode list and the unit system are derived from upstream flows and shared eagerly on
 * one IO scope.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.repository

import ai.evtalix.aircontrol2.services.general_preferences.SettingsDataStore
import ai.evtalix.aircontrol2.util.ext.getUnitSystem
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Distance.ShortDistance.Meters
import ai.evtalix.aircontrol2.util.unit_conversions.UnitSystem
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.managers.DJIManager
import ai.evtalix.msdk.ui.dji.obstacle_settings.helpers.ObstacleAvoidanceRangeFactory

import com.github.michaelbull.retry.retry
import com.github.michaelbull.retry.policy.constantDelay
import com.github.michaelbull.retry.policy.limitAttempts
import com.github.michaelbull.retry.policy.plus

import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ObstacleAvoidanceRepositoryImp(
    internal val djiManager: DJIManager,
    private val settingsDataStore: SettingsDataStore,
) : ObstacleAvoidanceRepository {
    
    /**
     * SupervisorJob keeps a failed launched read from cancelling the eager stateIn collectors that
     * share this scope.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    /**
     * Null until the first successful read in getObstacleAvoidanceMode, and after that it holds
     * the last mode the aircraft returned.
     */
    private val _obstacleAvoidanceMode = MutableStateFlow<ObstacleAvoidanceType?>(null)
    override val obstacleAvoidanceMode: StateFlow<ObstacleAvoidanceType?> = _obstacleAvoidanceMode

    private val _perceptionDirection = MutableStateFlow(PerceptionDirection.HORIZONTAL)
    override val perceptionDirection: StateFlow<PerceptionDirection> =
        _perceptionDirection.asStateFlow()

    override val brakePerceptionInfo = djiManager.perceptionManager.brakePerceptionInfo

    override val warningPerceptionInfo = djiManager.perceptionManager.warningPerceptionInfo

    override val aircraft: StateFlow<ProductType?> = djiManager.drone
    
    /**
     * The list is rebuilt on each aircraft emission, in the order BRAKE, BYPASS, CLOSE where each
     * applies. For example, DJI_MINI_3 never gets BRAKE. The list stays empty until the first
     * mapping runs.
     */
    override val validObstacleAvoidanceModes: StateFlow<List<ObstacleAvoidanceType>> =
        aircraft.map { type ->
            val supportedTypes = mutableListOf<ObstacleAvoidanceType>()
            
            if (type != ProductType.DJI_MINI_3 && type != ProductType.DJI_MINI_3_PRO) {
                supportedTypes.add(ObstacleAvoidanceType.BRAKE)
            }
            
            if (MSDKFlavorConfig.isEnterpriseAircraft(type)) {
                supportedTypes.add(ObstacleAvoidanceType.BYPASS)
            }

            supportedTypes.add(ObstacleAvoidanceType.CLOSE)

            supportedTypes
        }
        .stateIn(coroutineScope, SharingStarted.Eagerly, listOf())
    
    /**
     * Starts from the unit system of the device locale and switches to the stored setting once the
     * settings store emits.
     */
    override val unitSystem: StateFlow<UnitSystem> = settingsDataStore.unitSettings.map { it.system }
        .stateIn(coroutineScope, SharingStarted.Eagerly, getUnitSystem(Locale.getDefault()))
    
    override suspend fun setPerceptionDirection(direction: PerceptionDirection) {
        _perceptionDirection.emit(direction)
    }

    /**
     * Returns at once and does the work in the background. It makes up to 3 attempts, 1000 ms
     * apart, and a null mode counts as a failed attempt because it throws.
     */
    override fun getObstacleAvoidanceMode() {
        coroutineScope.launch {
            try {
                retry(limitAttempts(3) + constantDelay(1000)) {
                    val mode = djiManager.perceptionManager.getObstacleAvoidanceMode()
                        ?: throw Exception("Obstacle Avoidance Mode is null")

                    _obstacleAvoidanceMode.emit(mode)
                }
            } catch (e: Exception) {
                // The mode stays unchanged when every attempt fails.
            }
        }
    }

    /**
     * Returns the manager's result, but the refresh is launched whether or not the set succeeded.
     */
    override suspend fun setObstacleAvoidanceMode(mode: ObstacleAvoidanceType): Boolean {
        val success =  djiManager.perceptionManager.setObstacleAvoidanceMode(mode)
        
        getObstacleAvoidanceMode()
        
        return success
    }

    override suspend fun setObstacleAvoidanceEnabled(
        direction: PerceptionDirection,
        enabled: Boolean,
    ): Boolean {
        val success = djiManager.perceptionManager.setObstacleAvoidanceEnabled(direction, enabled)

        // Suspends the caller for one second before launching the refresh, so this call always
        // takes at least that long.
        delay(1000)

        getObstacleAvoidanceMode()

        return success
    }

    override suspend fun setObstacleAvoidanceBraking(
        direction: PerceptionDirection,
        distance: Measurement,
    ): Boolean {
        val distanceMeasurement = distance.getValue(Meters)
        // Reads the latest cached warning value, not a fresh one from the aircraft. Example:
        // braking set to 5 m while the warning is 4 m, so the warning is first raised to 5.1 m.
        val warningDistance = when (direction) {
            PerceptionDirection.UPWARD -> warningPerceptionInfo.value.upwardDistance
            PerceptionDirection.DOWNWARD -> warningPerceptionInfo.value.downwardDistance
            PerceptionDirection.HORIZONTAL -> warningPerceptionInfo.value.horizontalDistance
        }

        // Keep the warning distance above the new braking distance.
        if (warningDistance <= distanceMeasurement) {
            // The 0.1 is added in the caller's unit before conversion, so with feet the gap is 0.1
            // ft. The result of this call is ignored.
            djiManager.perceptionManager.setObstacleWarningDistance(
                direction,
                (distance + Measurement(distance.unit, 0.1)).getValue(Meters)
            )
        }

        return djiManager.perceptionManager.setObstacleBrakingDistance(
            direction,
            distanceMeasurement
        )
    }

    override suspend fun setObstacleAvoidanceWarning(
        direction: PerceptionDirection,
        distance: Measurement,
    ): Boolean {
        val distanceMeasurement = distance.getValue(Meters)
        // Example: warning set to 3 m while braking is 4 m, so braking is first lowered to 2.9 m.
        // Only the final warning set decides the returned value.
        val brakingDistance = when (direction) {
            PerceptionDirection.UPWARD -> brakePerceptionInfo.value.upwardDistance
            PerceptionDirection.DOWNWARD -> brakePerceptionInfo.value.downwardDistance
            PerceptionDirection.HORIZONTAL -> brakePerceptionInfo.value.horizontalDistance
        }
        
        // Keep the braking distance below the new warning distance.
        if (brakingDistance >= distanceMeasurement) {
            djiManager.perceptionManager.setObstacleBrakingDistance(
                direction,
                (distance - Measurement(distance.unit, 0.1)).getValue(Meters)
            )
        }
        
        return djiManager.perceptionManager.setObstacleWarningDistance(
            direction,
            distanceMeasurement
        )
    }

    /**
     * Returns false with no change when no defaults exist for this direction and product.
     * Otherwise it sets BRAKE, then the warning, then braking. Braking is set last, so it ends at
     * its default even if the warning step moved it. The individual results are ignored, and the
     * method returns true.
     */
    override suspend fun resetObstacleAvoidance(
        perceptionDirection: PerceptionDirection,
        productType: ProductType?,
    ): Boolean {
        val defaultInfo = ObstacleAvoidanceRangeFactory
            .getDefaultValues(perceptionDirection, productType)
            ?: return false

        setObstacleAvoidanceMode(ObstacleAvoidanceType.BRAKE)
        setObstacleAvoidanceWarning(perceptionDirection, defaultInfo.warningDistance)
        setObstacleAvoidanceBraking(perceptionDirection, defaultInfo.brakingDistance)

        return true
    }

}
