/*
 * Provides geometry helpers for flight-plan areas: Turf wrappers for area and distance, a point
 * rotation, and a minimum-area bounding rectangle. The rectangle search takes the convex hull from
 * GrahamScan and places four Caliper objects at the hull's eastern, northern, western and southern
 * extremes at 90°, 180°, 270° and 0°. It records the rectangle formed by the intersections of
 * adjacent calipers, then rotates all four by the same smallest step until the 0° caliper reaches
 * 90°. getMinimumBoundingRectangle keeps the candidate with the least Turf area.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.turf.TurfMeasurement
import kotlin.math.cos
import kotlin.math.sin

internal object GeometryUtils {
    /**
     * Calculates the area of a geometry
     * @param geometry [Geometry] Polygon or MultiPolygon
     * @return [Number] area in square meters
     */
      fun calculateArea(geometry: Geometry): Double = TurfMeasurement.area(geometry)

    fun calculateDistanceBetweenPoints(pointA: Point, pointB: Point): Double {
        // Turf computes this as a haversine great-circle distance in meters.
        return TurfMeasurement.distance(pointA, pointB, "meters")
    }

   /**
    * Calculates a circumscribing rectangle which has the minimum area
    * @param pointList: [List] of [Point] to enclose
    * @return: corner points of the rectangle, or an empty list if there is none
    */
    fun getMinimumBoundingRectangle(pointList: List<Point>): List<Point> {
        var minimumBoundingRectangle: List<Point>? = null
        var minimumArea = Long.MAX_VALUE.toDouble()

        val allBoundingRectangles = getAllBoundingRectangles(pointList)
        allBoundingRectangles.forEach { boundingRectangle ->
            val polygon = Polygon.fromLngLats(listOf(boundingRectangle))
            val area = calculateArea(polygon)
            // The null check accepts the first candidate regardless of the starting area; the
            // strict comparison keeps the earliest rectangle when two areas tie.
            if ((minimumBoundingRectangle == null) || (area < minimumArea)) {
                minimumBoundingRectangle = boundingRectangle
                minimumArea = area
            }
        }

        // An empty list is returned only when no candidate rectangle was produced.
        return minimumBoundingRectangle ?: emptyList()
    }

/**
 * Rotate the point about an origin
 */
    fun rotatePointAbout(origin: Point, point: Point, angle: Double): Point {
        // Negating the angle makes positive angles turn clockwise in the lon/lat plane: origin
        // (0,0), point (1,0) and angle 90 give (0,-1). Degrees are treated as flat coordinates,
        // and the altitude is set to 0.0.
        val theta = Math.toRadians(-1.0 * angle)
        val offsetX = point.longitude() - origin.longitude()
        val offsetY = point.latitude() - origin.latitude()

        return Point.fromLngLat(
            (cos(theta) * offsetX - sin(theta) * offsetY + origin.longitude()),
            (offsetX * sin(theta) + offsetY * cos(theta) + origin.latitude()),
            0.0
        )
    }

    /**
     * Returns a list of lists that contain points that form a circumscribing rectangle
     */
    private fun getAllBoundingRectangles(points: List<Point>): List<List<Point>> {
        val allBoundingRectangles = mutableListOf<List<Point>>()
        val convexHullPoints = GrahamScan.getConvexHull(points)

        var caliper1 = Caliper(convexHullPoints, convexHullPoints.getIndex(RectangleCorner.UPPER_RIGHT), 90.0)
        var caliper2 =  Caliper(convexHullPoints, convexHullPoints.getIndex(RectangleCorner.UPPER_LEFT), 180.0)
        var caliper3 =  Caliper(convexHullPoints, convexHullPoints.getIndex(RectangleCorner.LOWER_LEFT), 270.0)
        var caliper4 =  Caliper(convexHullPoints, convexHullPoints.getIndex(RectangleCorner.LOWER_RIGHT), 0.0)

        // Once caliper4 has turned 90° from its 0° start, each caliper sits where its neighbour
        // began, so further rectangles would repeat.
        while(caliper4.currentAngle < 90.0 ) {
            allBoundingRectangles.add(listOf(
                caliper4.getIntersection(caliper1),
                caliper1.getIntersection(caliper2),
                caliper2.getIntersection(caliper3),
                caliper3.getIntersection(caliper4))
            )

            // All four calipers turn by the same step, so they stay 90° apart.
            val smallestTheta = getSmallestTheta(caliper1, caliper2, caliper3, caliper4)
            caliper1.rotateBy(smallestTheta)
            caliper2.rotateBy(smallestTheta)
            caliper3.rotateBy(smallestTheta)
            caliper4.rotateBy(smallestTheta)
        }

        return allBoundingRectangles
    }

    private fun List<Point>.getIndex(corner: RectangleCorner): Int {
        var cornerPointIndex = 0
        var cornerPoint = this[0]
        var point: Point
        // Index 0 is the starting candidate and the last element is never examined, so a list of
        // two or fewer points always yields 0.
        for (i in 1 until size-1) {
            point = this[i]
            when (corner) {
                // UPPER_LEFT picks the northernmost point and breaks ties toward the smaller
                // longitude; the other branches pick the easternmost, southernmost and westernmost
                // points, each with its own tie rule.
                RectangleCorner.UPPER_LEFT -> {
                    if ((point.latitude() > cornerPoint.latitude()) || ((point.latitude() == cornerPoint.latitude()) && (point.longitude() < cornerPoint.longitude()))) {
                        cornerPointIndex = i
                        cornerPoint = point
                    }
                }
                RectangleCorner.UPPER_RIGHT -> {
                    if ((point.longitude() > cornerPoint.longitude()) || ((point.longitude() == cornerPoint.longitude()) && (point.latitude() > cornerPoint.latitude()))) {
                        cornerPointIndex = i
                        cornerPoint = point
                    }
                }
                RectangleCorner.LOWER_RIGHT -> {
                    if ((point.latitude() < cornerPoint.latitude()) || ((point.latitude() == cornerPoint.latitude()) && (point.longitude() > cornerPoint.longitude()))) {
                        cornerPointIndex = i
                        cornerPoint = point
                    }
                }
                RectangleCorner.LOWER_LEFT -> {
                    if ((point.longitude() < cornerPoint.longitude()) || ((point.longitude() == cornerPoint.longitude()) && (point.latitude() < cornerPoint.latitude()))) {
                        cornerPointIndex = i
                        cornerPoint = point
                    }
                }
            }
        }

        return cornerPointIndex
    }

    private  fun getSmallestTheta(iCaliper: Caliper, jCaliper: Caliper, kCaliper: Caliper, lCaliper: Caliper):  Double  {
        val thetaI = iCaliper.getDeltaAngleNextPoint()
        val thetaJ = jCaliper.getDeltaAngleNextPoint()
        val thetaK = kCaliper.getDeltaAngleNextPoint()
        val thetaL = lCaliper.getDeltaAngleNextPoint()

        // Returns the minimum of the four, resolving ties toward the earlier argument.
        return if ((thetaI <= thetaJ) && (thetaI <= thetaK) && (thetaI <= thetaL)) {
           thetaI
        } else if ((thetaJ <= thetaK) && (thetaJ <= thetaL)) {
            thetaJ
        } else if (thetaK <= thetaL) {
            thetaK
        } else {
            thetaL
        }
    }

    private enum class RectangleCorner { LOWER_LEFT, LOWER_RIGHT, UPPER_LEFT, UPPER_RIGHT }
}
