/*
 * Gives each obstacle-perception direction a localized title taken from string resources.
 */
package ai.evtalix.msdk.ext

import ai.evtalix.aircontrol2.R
import android.content.Context
import dji.v5.manager.aircraft.perception.data.PerceptionDirection

/**
 * Upward, downward and horizontal each have their own resource and there is no else branch.
 */
fun PerceptionDirection.getTitle(context: Context) = when (this) {
    PerceptionDirection.UPWARD -> context.getString(R.string.obstacle_avoidance_direction_upward)
    PerceptionDirection.DOWNWARD -> context.getString(R.string.obstacle_avoidance_direction_downward)
    PerceptionDirection.HORIZONTAL -> context.getString(R.string.obstacle_avoidance_direction_horizontal)
}
