package ai.evtalix.msdk.ui.dji.obstacle_settings.model

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement

import dji.v5.manager.aircraft.perception.data.PerceptionDirection

/**
 * Data class holding default brake and warning distance values for obstacle avoidance.
 *
 * @property direction Perception direction with default obstacle avoidance values
 * @property brakingDistance Default brake distance
 * @property warningDistance Default warning distance
 */
data class AvoidanceDefaultData(
    val direction: PerceptionDirection,
    val brakingDistance: Measurement,
    val warningDistance: Measurement
)
