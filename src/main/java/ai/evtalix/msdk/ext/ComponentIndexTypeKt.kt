/*
 * Sorts camera component indices by a fixed rank table.
 */
package ai.evtalix.msdk.ext

import dji.sdk.keyvalue.value.common.ComponentIndexType
import kotlin.comparisons.compareValues

/**
 * Lower rank sorts first, so LEFT_OR_MAIN leads and UNKNOWN trails.
 */
private val rankedCameraPriorityMap = mapOf(
    ComponentIndexType.LEFT_OR_MAIN to 1,
    ComponentIndexType.RIGHT to 2,
    ComponentIndexType.UP to 3,
    ComponentIndexType.UP_TYPE_C to 4,
    ComponentIndexType.AGGREGATION to 5,
    ComponentIndexType.FPV to 6,
    ComponentIndexType.UNKNOWN to 7
)

/**
 * Returns a new list; an index absent from the map ranks null, which compareValues puts before
 * every ranked entry.
 */
fun List<ComponentIndexType>.sortByPriority() = sortedWith { o1, o2 ->
    compareValues(rankedCameraPriorityMap[o1], rankedCameraPriorityMap[o2])
}
