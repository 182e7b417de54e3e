/*
 * Models a straight line in the longitude/latitude plane, with longitude as x and latitude as y,
 * slope m and intercept b. The two-point constructor derives these values.
 * getPointOnLineAtDistance turns the line's direction into a compass bearing and moves along it
 * with Turf, then snaps the result back onto the line when a second point is known.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2

internal class GeometricLine(
    private val pointA: Point,
    private val tolerance: Double = 0.000001,
    private var deltaY: Double,
    private var deltaX: Double,
    var m: Double,
    var b: Double
) {
    private var pointB: Point? = null
    private var verticalLineXValue: Double? = null

    constructor(pointA: Point, pointB: Point, tolerance: Double = 0.000001) : this(pointA, tolerance, 0.0, 0.0,0.0, 0.0) {
        this.pointB = pointB
        this.deltaY = pointB.latitude() - pointA.latitude()
        this.deltaX = pointB.longitude() - pointA.longitude()
        // If both points share a longitude, m becomes infinite (NaN when the points coincide) and
        // b is no longer finite; isPointOnLine then falls back to comparing longitudes.
        this.m = deltaY / deltaX
        this.b = pointB.latitude() - m *pointB.longitude()
        if (deltaX == 0.0) {
            verticalLineXValue = pointA.longitude()
        }
   }

    fun getPointOnLineAtDistance(startingPoint: Point, distance: Double): Point {
        var heading = atan2(deltaY, deltaX)
        heading = if (heading < 0) heading + 2 * PI else heading
        heading = Math.toDegrees(heading)
        // Converts the counter-clockwise angle from east into a bearing clockwise from north: 0°
        // gives 90, 90° gives 0, and 315° gives 450 - 315 = 135.
        heading = if (heading > 270) {
            abs(heading - 360) + 90
        } else {
            90 + -1 * heading
        }
        // heading is on the polar coordinate grid so correct for that
        val pointOnLine = TurfMeasurement.destination(
            Point.fromLngLat(
                startingPoint.longitude(),
                startingPoint.latitude()
            ), distance, heading, "meters")
       return if (pointB!= null && !isPointOnLine(pointOnLine)) {
           findPointOnLine(pointOnLine.longitude())
       } else {
           pointOnLine
       }
   }

    val perpendicularLine: GeometricLine get() {
        val deltaX = -1 * this.deltaX
        val deltaY = this.deltaY
        // Rotates the direction a quarter turn, so the slope is the negative reciprocal: dy=1,
        // dx=2 (m 0.5) becomes dy=-2, dx=1 (m -2). pointB stays null, so results on this line are
        // never snapped.
        val m = deltaX / deltaY
        val b = this.b * -1
         return GeometricLine(pointA, tolerance, deltaX, deltaY, m, b)
    }

    private fun findPointOnLine(longitude: Double): Point {
       return Point.fromLngLat(longitude, m * longitude + b, 0.0)
    }

    private fun isPointOnLine(point: Point): Boolean {
        val withinY = abs(m*point.longitude() + b - point.latitude()) < tolerance
        val withinX = (m.isNaN() || m.isInfinite()) && abs(point.longitude() - pointA.longitude()) < tolerance

        return withinY || withinX
    }
}
