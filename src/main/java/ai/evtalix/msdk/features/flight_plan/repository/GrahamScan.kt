package ai.evtalix.msdk.features.flight_plan.repository

import com.mapbox.geojson.Point

/**
 * Convex hull by Graham scan. Longitude is used as x and latitude as y, as in [GeometryUtils].
 */
object GrahamScan {
    /**
     * @param points: [List] of [Point] to enclose; repeated points count once
     * @return the hull points in counter-clockwise order, starting at the lowest point (the
     * smaller longitude on ties) and ending with that same point again, so the ring is closed.
     * Points lying on a hull edge are left out.
     */
    fun getConvexHull(points: List<Point>): List<Point> {
        val unique = points.distinctBy { it.longitude() to it.latitude() }
        if (unique.isEmpty()) return emptyList()
        val start = unique.minWith(compareBy<Point> { it.latitude() }.thenBy { it.longitude() })
        // Sorted by the angle seen from the start point; nearer points first on equal angles, so
        // the scan drops them.
        val sorted = (unique - start).sortedWith(
            compareBy<Point> { Math.atan2(it.latitude() - start.latitude(), it.longitude() - start.longitude()) }
                .thenBy { distanceSquared(start, it) }
        )
        val hull = ArrayDeque<Point>().apply { add(start) }
        sorted.forEach { point ->
            // Pops every point that would make a clockwise or straight turn.
            while (hull.size > 1 && cross(hull[hull.size - 2], hull.last(), point) <= 0.0) {
                hull.removeLast()
            }
            hull.add(point)
        }
        return hull + start
    }

    private fun cross(o: Point, a: Point, b: Point): Double =
        (a.longitude() - o.longitude()) * (b.latitude() - o.latitude()) -
                (a.latitude() - o.latitude()) * (b.longitude() - o.longitude())

    private fun distanceSquared(a: Point, b: Point): Double {
        val dx = b.longitude() - a.longitude()
        val dy = b.latitude() - a.latitude()
        return dx * dx + dy * dy
    }
}
