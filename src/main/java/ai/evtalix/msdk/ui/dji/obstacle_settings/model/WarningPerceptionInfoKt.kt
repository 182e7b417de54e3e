/*
 * Compares perception snapshots, treating distances within 0.01 as equal while enabled flags must
 * match exactly.
 */
@file:JvmName("WarningPerceptionInfoKt")

package ai.evtalix.msdk.ui.dji.obstacle_settings.model

import kotlin.math.abs

fun BrakePerceptionInfo.isEqual(other: BrakePerceptionInfo): Boolean {
    // Strict <: 2.005 vs 2.0 passes, 2.02 vs 2.0 fails; a NaN distance always fails.
    return abs(this.horizontalDistance - other.horizontalDistance) < 0.01
            && abs(this.upwardDistance - other.upwardDistance) < 0.01
            && abs(this.downwardDistance - other.downwardDistance) < 0.01
            && this.horizontalAvoidanceEnabled == other.horizontalAvoidanceEnabled
            && this.upwardAvoidanceEnabled == other.upwardAvoidanceEnabled
            && this.downwardAvoidanceEnabled == other.downwardAvoidanceEnabled
}

/**
 * Same tolerance; warning info has no flags to compare.
 */
fun WarningPerceptionInfo.isEqual(other: WarningPerceptionInfo): Boolean {
    return abs(this.horizontalDistance - other.horizontalDistance) < 0.01
            && abs(this.upwardDistance - other.upwardDistance) < 0.01
            && abs(this.downwardDistance - other.downwardDistance) < 0.01
}
