package ai.evtalix.msdk.features.flight_plan.repository

import com.mapbox.geojson.Point
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * One caliper of the rotating-calipers search: a line through a point of a closed,
 * counter-clockwise hull (as [GrahamScan.getConvexHull] returns it), at [currentAngle] degrees
 * counter-clockwise from east. Longitude is used as x and latitude as y.
 */
internal class Caliper(
    private val hull: List<Point>,
    private var pointIndex: Int,
    currentAngle: Double
) {
    var currentAngle: Double = currentAngle
        private set

    /**
     * @return the angle in degrees, in (0, 360], to turn until this caliper lies on the hull edge
     * that leaves its point
     */
    fun getDeltaAngleNextPoint(): Double {
        val point = hull[pointIndex]
        val next = hull[pointIndex + 1]
        val edgeAngle = Math.toDegrees(atan2(next.latitude() - point.latitude(), next.longitude() - point.longitude()))
        var delta = (edgeAngle - currentAngle) % 360.0
        if (delta <= EPSILON) delta += 360.0
        return delta
    }

    /**
     * Turns the caliper by theta degrees; when it then lies on the next hull edge it moves on to
     * that edge's end point.
     */
    fun rotateBy(theta: Double) {
        if (abs(getDeltaAngleNextPoint() - theta) < EPSILON) {
            // The last hull entry repeats the first, so the walk wraps to index 0.
            pointIndex = (pointIndex + 1) % (hull.size - 1)
        }
        currentAngle += theta
    }

    /**
     * @return where the lines of this caliper and [other] cross; they must not be parallel
     */
    fun getIntersection(other: Caliper): Point {
        val p = hull[pointIndex]
        val q = other.hull[other.pointIndex]
        val dx1 = cos(Math.toRadians(currentAngle))
        val dy1 = sin(Math.toRadians(currentAngle))
        val dx2 = cos(Math.toRadians(other.currentAngle))
        val dy2 = sin(Math.toRadians(other.currentAngle))
        val t = ((q.longitude() - p.longitude()) * dy2 - (q.latitude() - p.latitude()) * dx2) / (dx1 * dy2 - dy1 * dx2)
        return Point.fromLngLat(p.longitude() + t * dx1, p.latitude() + t * dy1)
    }

    private companion object {
        const val EPSILON = 1e-9
    }
}
