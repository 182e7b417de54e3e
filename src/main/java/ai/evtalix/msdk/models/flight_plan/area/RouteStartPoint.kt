/*
 * Maps a route's starting point to a stored integer and back; fromIndex turns any unknown index,
 * such as 4 or -1, into ORIGINAL_START.
 */
package ai.evtalix.msdk.models.flight_plan.area

enum class RouteStartPoint(val indexValue: Int) {
    ORIGINAL_START(0), SECOND(1), SECOND_TO_END(2), ORIGINAL_END(
        3
    );

    companion object {
        fun fromIndex(indexValue: Int): RouteStartPoint {
            return when (indexValue) {
                1 -> SECOND
                2 -> SECOND_TO_END
                3 -> ORIGINAL_END
                else -> ORIGINAL_START
            }
        }
    }
}
