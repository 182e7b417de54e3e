package ai.evtalix.msdk.ui.dji.obstacle_settings.helpers

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.flavor.MSDKFlavorConfig
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.AvoidanceDefaultData
import ai.evtalix.msdk.ui.dji.obstacle_settings.model.AvoidanceSensitivityRange

import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

/**
 * Distance limits and defaults for obstacle avoidance, all in meters. Only enterprise aircraft get
 * values; every other product type gets null from both functions.
 */
object ObstacleAvoidanceRangeFactory {

    /**
     * Every default below lies inside its own range: horizontal 5 in 1–10 brake and 12 in 1.1–16
     * warning, upward 1 in 1–9.9 and 3 in 1.1–10, downward 1 in 0.5–2 and 3 in 0.6–10. In each
     * direction the warning minimum is 0.1 above the brake minimum.
     */
    private const val RAPTOR_HORIZONTAL_BRAKING_RANGE_MAX = 10.0
    private const val RAPTOR_HORIZONTAL_BRAKING_RANGE_MIN = 1.0
    private const val RAPTOR_HORIZONTAL_DEFAULT_BRAKING_DISTANCE = 5.0

    private const val RAPTOR_HORIZONTAL_WARNING_RANGE_MAX = 16.0
    private const val RAPTOR_HORIZONTAL_WARNING_RANGE_MIN = 1.1
    private const val RAPTOR_HORIZONTAL_DEFAULT_WARNING_DISTANCE = 12.0

    private const val RAPTOR_UPWARD_BRAKING_RANGE_MAX = 9.9
    private const val RAPTOR_UPWARD_BRAKING_RANGE_MIN = 1.0
    /**
     * Equal to the upward braking minimum, so this default sits at the bottom of its range.
     */
    private const val RAPTOR_UPWARD_DEFAULT_BRAKING_DISTANCE = 1.0

    private const val RAPTOR_UPWARD_WARNING_RANGE_MAX = 10.0
    private const val RAPTOR_UPWARD_WARNING_RANGE_MIN = 1.1
    private const val RAPTOR_UPWARD_DEFAULT_WARNING_DISTANCE = 3.0

    private const val RAPTOR_DOWNWARD_BRAKING_RANGE_MAX = 2.0
    private const val RAPTOR_DOWNWARD_BRAKING_RANGE_MIN = 0.5
    private const val RAPTOR_DOWNWARD_DEFAULT_BRAKING_DISTANCE = 1.0

    private const val RAPTOR_DOWNWARD_WARNING_RANGE_MAX = 10.0
    private const val RAPTOR_DOWNWARD_WARNING_RANGE_MIN = 0.6
    private const val RAPTOR_DOWNWARD_DEFAULT_WARNING_DISTANCE = 3.0

    /**
     * Retrieves the obstacle sensitivity distance ranges for a specific product type.
     *
     * @param productType The DJI product type to get sensitivity ranges for
     * @return Obstacle sensitivity distance ranges for the product type
     *         Returns null if product type is not an enterprise aircraft
     *
     * For enterprise aircraft, includes:
     * - Horizontal: 1-10m (brake), 1.1-16m (warning)
     * - Upward: 1-9.9m (brake), 1.1-10m (warning)
     * - Downward: 0.5-2m (brake), 0.6-10m (warning)
     */
    fun getRange(productType: ProductType?): AvoidanceSensitivityRange? {
        return when {
            MSDKFlavorConfig.isEnterpriseAircraft(productType) -> {
                // Each Pair is (min, max); swapping the arguments would invert the range for every
                // caller that reads first and second.
                AvoidanceSensitivityRange(
                    horizontalBrakeDistanceRange = Pair(RAPTOR_HORIZONTAL_BRAKING_RANGE_MIN, RAPTOR_HORIZONTAL_BRAKING_RANGE_MAX),
                    horizontalWarningDistanceRange = Pair(RAPTOR_HORIZONTAL_WARNING_RANGE_MIN, RAPTOR_HORIZONTAL_WARNING_RANGE_MAX),
                    upwardBrakeDistanceRange = Pair(RAPTOR_UPWARD_BRAKING_RANGE_MIN, RAPTOR_UPWARD_BRAKING_RANGE_MAX),
                    upwardWarningDistanceRange = Pair(RAPTOR_UPWARD_WARNING_RANGE_MIN, RAPTOR_UPWARD_WARNING_RANGE_MAX),
                    downwardBrakeDistanceRange = Pair(RAPTOR_DOWNWARD_BRAKING_RANGE_MIN, RAPTOR_DOWNWARD_BRAKING_RANGE_MAX),
                    downwardWarningDistanceRange = Pair(RAPTOR_DOWNWARD_WARNING_RANGE_MIN, RAPTOR_DOWNWARD_WARNING_RANGE_MAX)
                )
            }
            else -> null
        }
    }

    /**
     * Gets the default obstacle avoidance distance values for a specific perception direction
     * and product type.
     *
     * @param perceptionDirection The direction to get default values for (horizontal, upward, or downward)
     * @param productType The DJI product type to get default values for
     * @return Default brake and warning distances for the specified direction
     *         Returns null if product type is not an enterprise aircraft
     *
     * For enterprise aircraft, returns:
     * - Horizontal: 5m brake, 12m warning
     * - Upward: 1m brake, 3m warning
     * - Downward: 1m brake, 3m warning
     */
    fun getDefaultValues(perceptionDirection: PerceptionDirection, productType: ProductType?):
            AvoidanceDefaultData? {
        return when {
            MSDKFlavorConfig.isEnterpriseAircraft(productType) -> {
                // This when over the enum has no else, so a new PerceptionDirection value stops
                // this from compiling until it is given defaults. The inner return leaves the
                // function directly.
                return when (perceptionDirection) {
                    PerceptionDirection.HORIZONTAL -> {
                        // Defaults are built in meters; any conversion to another unit is left to
                        // whoever uses the Measurement.
                        AvoidanceDefaultData(
                            direction = perceptionDirection,
                            brakingDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_HORIZONTAL_DEFAULT_BRAKING_DISTANCE),
                            warningDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_HORIZONTAL_DEFAULT_WARNING_DISTANCE),
                        )
                    }
                    PerceptionDirection.UPWARD -> {
                        AvoidanceDefaultData(
                            direction = perceptionDirection,
                            brakingDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_UPWARD_DEFAULT_BRAKING_DISTANCE),
                            warningDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_UPWARD_DEFAULT_WARNING_DISTANCE),
                        )
                    }
                    PerceptionDirection.DOWNWARD -> {
                        AvoidanceDefaultData(
                            direction = perceptionDirection,
                            brakingDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_DOWNWARD_DEFAULT_BRAKING_DISTANCE),
                            warningDistance = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, RAPTOR_DOWNWARD_DEFAULT_WARNING_DISTANCE),
                        )
                    }
                }
            }
            else -> null
        }
    }

}
