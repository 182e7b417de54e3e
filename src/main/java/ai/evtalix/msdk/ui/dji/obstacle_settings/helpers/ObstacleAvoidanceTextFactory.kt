package ai.evtalix.msdk.ui.dji.obstacle_settings.helpers

import ai.evtalix.aircontrol2.R

import android.content.Context

import dji.v5.manager.aircraft.perception.data.ObstacleAvoidanceType
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

object ObstacleAvoidanceTextFactory {

    /**
     * Gets a human-readable description of the current obstacle avoidance mode.
     *
     * @param context The context for string resources
     * @param obstacleAvoidanceType The current obstacle avoidance mode (brake, bypass, or off)
     * @return Localized description string explaining the selected avoidance mode behavior
     */
    fun getAvoidanceModeDescription(
        context: Context,
        obstacleAvoidanceType: ObstacleAvoidanceType?
    ): String {
        // A null mode yields an empty string instead of a resource lookup.
        if (obstacleAvoidanceType == null) return ""
        return context.getString(
            when (obstacleAvoidanceType) {
                ObstacleAvoidanceType.BRAKE -> R.string.obstacle_avoidance_brake_mode_desc
                ObstacleAvoidanceType.BYPASS -> R.string.obstacle_avoidance_avoid_mode_desc
                ObstacleAvoidanceType.CLOSE -> R.string.obstacle_avoidance_off_mode_desc
            }
        )
    }

    /**
     * Gets a localized title string for an avoidance switch based on the perception direction.
     *
     * @param context The context for resource access
     * @param direction The perception direction (upward, downward, or horizontal)
     * @return A formatted string containing the direction-specific
     *         obstacle avoidance switch title
     */
    fun getObstacleAvoidanceSwitchLabel(
        context: Context,
        direction: PerceptionDirection
    ): String {
        // Each direction has its own localized name, inserted into the shared switch title below.
        val directionDescription = context.getString(
            when (direction) {
                PerceptionDirection.UPWARD -> R.string.obstacle_avoidance_direction_upward
                PerceptionDirection.DOWNWARD -> R.string.obstacle_avoidance_direction_downward
                PerceptionDirection.HORIZONTAL -> R.string.obstacle_avoidance_direction_horizontal
            }
        )
        // The title resource is a format string taking one argument, the localized direction name.
        return context.getString(
            R.string.obstacle_avoidance_switch_title,
            directionDescription
        )
    }

    /**
     * Gets the appropriate description text for a specific perception direction based on the current
     * avoidance mode.
     *
     * @param context The context for resource access
     * @param perceptionDirection The direction to get descriptions for (upward,
     *        downward, or horizontal)
     * @param obstacleAvoidanceType The current avoidance mode affecting description selection
     * @param avoidanceEnabled Whether obstacle avoidance is enabled for this direction
     * @return Localized description string specific to the current configuration and state
     */
    fun getDirectionDescriptionText(
        context: Context,
        perceptionDirection: PerceptionDirection,
        obstacleAvoidanceType: ObstacleAvoidanceType,
        avoidanceEnabled: Boolean,
    ): String {
        // Every branch resolves to a string resource id, so one getString call serves all nine
        // combinations.
        return context.getString( when (obstacleAvoidanceType) {
            // In bypass mode the warning text is chosen and avoidanceEnabled is ignored.
            ObstacleAvoidanceType.BYPASS -> {
                when (perceptionDirection) {
                    PerceptionDirection.UPWARD -> R.string.obstacle_avoidance_upward_warning_desc
                    PerceptionDirection.DOWNWARD -> R.string.obstacle_avoidance_downward_warning_desc
                    PerceptionDirection.HORIZONTAL -> R.string.obstacle_avoidance_horizontal_warning_desc
                }
            }
            else -> {
                when (perceptionDirection) {
                    PerceptionDirection.UPWARD -> {
                        if (avoidanceEnabled) {
                            R.string.obstacle_avoidance_upward_enabled_desc
                        } else {
                            R.string.obstacle_avoidance_upward_disabled_desc
                        }
                    }
                    PerceptionDirection.DOWNWARD -> {
                        if (avoidanceEnabled) {
                            R.string.obstacle_avoidance_downward_enabled_desc
                        } else {
                            R.string.obstacle_avoidance_downward_disabled_desc
                        }
                    }
                    PerceptionDirection.HORIZONTAL -> {
                        if (avoidanceEnabled) {
                            R.string.obstacle_avoidance_horizontal_enabled_desc
                        } else {
                            R.string.obstacle_avoidance_horizontal_disabled_desc
                        }
                    }
                }
            }
        })
    }
}
