/*
 * Builds the geometry of an area survey: the polygon can be grown by a margin, shifted to allow
 * for gimbal pitch, and covered with parallel flight lines clipped to its edges. Those lines are
 * then chained into one serpentine list of waypoints. The parameter and return types let the steps
 * chain: getMarginAppliedPolygon, then getOrthoFlightPathPolygon or getObliqueFlightPathPolygon,
 * then the matching Lines method, and finally getFlightPathPoints. The singleton holds no state.
 * Distances passed to Turf are in meters, and angles are bearings in degrees clockwise from north.
 */
package ai.evtalix.msdk.features.flight_plan.repository

import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPlan
import ai.evtalix.msdk.models.flight_plan.area.RouteStartPoint
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc
import kotlin.math.roundToInt
import kotlin.math.sqrt

object AreaFlightPlanWaypointBuilder {

    /**
     * Takes the plain arithmetic mean of the latitudes and longitudes, not an area-weighted
     * centroid; for example, (0,0), (0,2), (2,2), (2,0) gives (1,1). An empty list divides 0.0 by
     * 0 and yields NaN coordinates. A repeated closing vertex would pull the mean toward that
     * vertex.
     */
    fun getDjiCenter(polygon: List<Point>) : Point {
        val latSum = polygon.sumOf { it.latitude() }
        val lngSum = polygon.sumOf { it.longitude() }
        return Point.fromLngLat(
            lngSum.div(polygon.size),
            latSum.div(polygon.size)
        )
    }

    /**
     * Picks one of four traversal orders for the clipped lines. ORIGINAL_START and SECOND differ
     * only in which end of the first line the serpentine begins. The two END variants run those
     * same paths backwards, so the route starts from the last line.
     */
    fun getFlightPathPoints(
        originalLines: List<LineString>,
        startPoint: RouteStartPoint
    ): List<Point> {
        val points = mutableListOf<Point>()
        when(startPoint) {
            RouteStartPoint.ORIGINAL_START -> {
                points.addAll(
                    getOriginalShortestFlightPath(originalLines = originalLines)
                )
            }
            RouteStartPoint.SECOND -> {
                points.addAll(
                    getSecondPointShortestFlightPath(originalLines)
                )
            }
            RouteStartPoint.ORIGINAL_END -> {
                points.addAll(
                    getOriginalShortestFlightPath(originalLines)
                        .asReversed()
                )
            }
            RouteStartPoint.SECOND_TO_END -> {
                points.addAll(
                    getSecondPointShortestFlightPath(originalLines)
                        .asReversed()
                )
            }
        }

        return points
    }

    fun getMarginAppliedPolygon(
        flightPlan: AreaFlightPlan,
        polygon: List<FlightPlanMapPointInfo>
    ) : List<Point> {
        // The test reads the margin in its own unit and rounds it, so a margin below 0.5 in that
        // unit leaves the polygon unchanged; the offset itself is read in meters.
        if (flightPlan.margin.getValue().roundToInt() != 0) {
            // Moving m·√2 along a 45-degree diagonal shifts a point m meters across the edge and m
            // meters along it; a margin of 10 gives about 14.14 m.
            val marginDistance = sqrt(
                flightPlan.margin.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                    .let { it * it + it * it }
            )
            // Builds one edge per vertex, wrapping the last vertex back to the first so that the
            // closing edge is included.
            val edgeList = polygon.mapIndexed { index, point1 ->
                val point2 = polygon.getOrElse(index + 1) { polygon.first() }
                val coordinates = listOf(point1.toPoint(), point2.toPoint())
                LineString.fromLngLats(coordinates)
            }
            val bufferLines = edgeList.map { mapBufferLine ->
                val edgeStartPoint: Point = mapBufferLine.coordinates().first()
                val edgeEndPoint: Point = mapBufferLine.coordinates().last()
                val edgeLineAngle: Double = TurfMeasurement.bearing(edgeStartPoint, edgeEndPoint)
                //중심점 보정 각도 찾기 (만들어질 선 각도).
                // The correction angle is the mean of the reversed edge angle and the perpendicular edge angle.
                val reversedEdgeLineAngle = if (edgeLineAngle >= 180) edgeLineAngle - 180 else edgeLineAngle + 180
                val perpendicularEdgeLineAngle = if (edgeLineAngle >= 270) edgeLineAngle - 90 else edgeLineAngle + 90
                // For a northbound edge (bearing 0), the reversed angle is 180 and the
                // perpendicular is 90, so the mean is 135. With a 10 m margin, the start point
                // moves 10 m east and 10 m back along the edge.
                val correctionAngle: Double = (reversedEdgeLineAngle + perpendicularEdgeLineAngle) / 2
                val newEdgeStartPoint: Point = TurfMeasurement.destination(
                    edgeStartPoint,
                    marginDistance,
                    correctionAngle,
                    "meters"
                )
                // For the end point the angle is the mean of the bearing and the bearing plus 90,
                // which is 45 for bearing 0. That moves the end 10 m east and 10 m further ahead.
                // Together, each edge is pushed to the right of its direction and stretched by the
                // margin at both ends.
                val halfEdgeLineAngle = if (edgeLineAngle >= 270) edgeLineAngle - 90 else edgeLineAngle + 90
                val newEdgeEndPoint: Point = TurfMeasurement.destination(
                    edgeEndPoint,
                    marginDistance,
                    (edgeLineAngle + halfEdgeLineAngle) / 2,
                    "meters"
                )
                return@map LineString.fromLngLats(listOf(newEdgeStartPoint, newEdgeEndPoint))
            }

            // Each offset edge contributes both of its endpoints, so an n-vertex polygon becomes
            // 2n points in edge order. Neighbouring offset edges are not intersected with each
            // other.
            val bufferPoints = mutableListOf<Point>()
            bufferLines.forEach { lineString ->
                bufferPoints.add(lineString.coordinates().first())
                bufferPoints.add(lineString.coordinates().last())
            }
            return bufferPoints
        } else {
            // With no margin, the vertices are returned as plain Points.
            return polygon.map {
                it.toPoint()
            }
        }
    }

    /**
     * Shifts the whole polygon by height × tan(pitch + 90°) toward offsetDirectionAngle. At 100 m
     * shoot height, pitch -45 gives tan 45° = 1 and so a 100 m shift, while pitch -90 gives 0 and
     * leaves the polygon in place. Returns an empty list when no payload is defined or when there
     * are fewer than three vertices.
     */
    fun getObliqueFlightPathPolygon(
        offsetDirectionAngle: Int,
        flightPlan: AreaFlightPlan,
        marginAppliedPolygon: List<Point>
    ): List<Point> {

        if (!flightPlan.isPayloadDefined()) return emptyList()
        if (marginAppliedPolygon.size < 3) return emptyList()

        // Shift each vertex by the ground offset of the oblique gimbal pitch.
        return marginAppliedPolygon.map {
            return@map TurfMeasurement.destination(
                it,
                (flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                        * Math.tan(Math.toRadians(flightPlan.altitudeInfo.obliqueGimbalPitch.plus(90.0)))),
                offsetDirectionAngle.toDouble(),
                "meters"
            )
        }
    }

    /**
     * Builds the same kind of grid as the ortho lines, but the lines run along
     * offsetDirectionAngle and are spaced using the oblique side overlap ratio and the oblique
     * GSD.
     */
    fun getObliqueFlightPathLines(
        offsetDirectionAngle: Int,
        flightPlan: AreaFlightPlan,
        mapPointList: List<Point>
    ) : List<LineString> {

        if (mapPointList.size < 3) return emptyList()

        // The grid reads corners 0 and 2 of this rectangle, so a result with fewer than four
        // corners yields no lines.
        val boundingBox = GeometryUtils.getMinimumBoundingRectangle(mapPointList)
        if (boundingBox.size < 4) return emptyList()

        val sideOverlapDistance = flightPlan.getSideOverlap(
            flightPlan.obliqueSideOverlapRatio,
            flightPlan.altitudeInfo.obliqueGsd
        )



        return createGridFromLines(
            offsetDirectionAngle,
            boundingBox,
            mapPointList,
            sideOverlapDistance
        )

    }

    /**
     * Only the DEFINED yaw mode offsets the polygon. It moves height × tan(definedGimbalPitch +
     * 90°) opposite the defined yaw; yaw 90 shifts toward 270, and yaw 180, which is not above
     * 180, shifts toward 360. Every other yaw mode returns the input polygon as it is.
     */
    fun getOrthoFlightPathPolygon(
        flightPlan: AreaFlightPlan,
        marginAppliedPolygon: List<Point>
    ) : List<Point> {
        if (!flightPlan.isPayloadDefined()) return emptyList()
        if (marginAppliedPolygon.size < 3) return emptyList()

        //account for ortho gimbal pitch
        return if (flightPlan.aircraftRotateType == WaypointAircraftYawOption.DEFINED) {
            marginAppliedPolygon.map {
                return@map TurfMeasurement.destination(
                    it,
                    (flightPlan.altitudeInfo.templateGlobalShootHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
                            * Math.tan(Math.toRadians(flightPlan.definedGimbalPitch.plus(90.0)))),
                    (if (flightPlan.definedRotateYaw > 180) flightPlan.definedRotateYaw - 180 else flightPlan.definedRotateYaw + 180).toDouble(),
                    "meters"
                )
            }
        } else {
            marginAppliedPolygon
        }
    }

    /**
     * Lines follow the plan's courseAngle and are spaced by the side overlap distance derived from
     * sideOverlapRatio and the ortho GSD.
     */
    fun getOrthoFlightPathLines(
        flightPlan: AreaFlightPlan,
        mapPointList: List<Point>
    ) : List<LineString> {

        if (mapPointList.size < 3) return emptyList()

        val boundingBox = GeometryUtils.getMinimumBoundingRectangle(mapPointList)
        if (boundingBox.size < 4) return emptyList()

        val sideOverlapDistance = flightPlan.getSideOverlap(
            flightPlan.sideOverlapRatio,
            flightPlan.altitudeInfo.orthoGsd
        )

        return createGridFromLines(
            flightPlan.courseAngle,
            boundingBox,
            mapPointList,
            sideOverlapDistance
        )
    }

    /**
     * Returns two helper points. The first lies 1 m beyond lastPoint on the bearing from the
     * vertex mean to lastPoint, so it sits just further from the center. The second is the vertex
     * mean itself. Both are built with 0, false, false in their first three fields.
     */
    fun getElevationOptimizationPoints(
        lastPoint: FlightPlanMapPointInfo,
        polygonVertexList: List<FlightPlanMapPointInfo>
    ) : List<FlightPlanMapPointInfo> {

        val polygon = polygonVertexList.map { point ->
            return@map point.toPoint()
        }
        val centerPoint = getDjiCenter(polygon)
        val lastPoint = lastPoint.toPoint()
        val bearing = TurfMeasurement.bearing(centerPoint, lastPoint)
        val nextPoint = TurfMeasurement.destination(lastPoint, 1.0, bearing, "meters")
        return listOf(
            FlightPlanMapPointInfo(0, false, false, nextPoint.latitude(), nextPoint.longitude()),
            FlightPlanMapPointInfo(0, false, false, centerPoint.latitude(), centerPoint.longitude())
        )

    }

    /**
     * Projects a point frontOverlap meters north of the center and rotates it about the center by
     * rotation degrees. createLineFromCenter uses only the perpendicular of the resulting line, to
     * shift its center point sideways.
     */
    private fun createCenterLine(
        centerPoint: Point,
        frontOverlap: Double,
        rotation: Int
    ): GeometricLine {
        val destinationPoint =
            TurfMeasurement.destination(centerPoint, frontOverlap, 0.0, "meters")
        val rotatedDestinationPoint =
            GeometryUtils.rotatePointAbout(centerPoint, destinationPoint, rotation.toDouble())
        return GeometricLine(centerPoint, rotatedDestinationPoint)
    }

    private fun createGridFromLines(
        courseAngle: Int,
        polygonBoundingBox: List<Point>,
        polygon: List<Point>,
        sideOverlapDistance: Double
    ): List<LineString> {
        // The distance between the first and third bounding-box corners serves two roles: it is
        // the half-length of every unclipped line and the largest side offset the loop below
        // allows.
        val distanceToNearestSide = GeometryUtils.calculateDistanceBetweenPoints(
            polygonBoundingBox.first(),
            polygonBoundingBox[2]
        )
        val centerPoint = getDjiCenter(polygon)
        val centerLine = createLineFromCenter(
            centerPoint,
            courseAngle,
            distanceToNearestSide,
            0.0
        )
        var offsetDistance = sideOverlapDistance
        val rightOffsetLines = mutableListOf<LineString>()
        val leftOffsetLines = mutableListOf<LineString>()
        // Adds one line on each side per step until the offset exceeds that distance. With
        // distance 100 m and spacing 30 m, the offsets are 30, 60 and 90, giving seven lines
        // including the center line. The spacing must be positive for this loop to end.
        while (offsetDistance <= distanceToNearestSide) {
            val rightLine = createLineFromCenter(
                centerPoint,
                courseAngle,
                distanceToNearestSide,
                offsetDistance
            )
            rightOffsetLines.add(rightLine)
            val leftLine = createLineFromCenter(
                centerPoint,
                courseAngle,
                distanceToNearestSide,
                -1 * offsetDistance
            )
            leftOffsetLines.add(leftLine)
            offsetDistance += sideOverlapDistance
        }

        // The left lines are reversed so the list runs from the far left, through the center, to
        // the far right. This keeps neighbouring lines adjacent, and the path builders chain the
        // lines in list order.
        val unclippedFlightLines = mutableListOf<LineString>()
        unclippedFlightLines.addAll(leftOffsetLines.asReversed())
        unclippedFlightLines.add(centerLine)
        unclippedFlightLines.addAll(rightOffsetLines)

        val edgeList = mutableListOf<LineString>()
        polygon.mapIndexed { index, point1 ->
            val point2 =
                polygon.getOrElse(index + 1) { polygon.first() } // Handle last edge closing loop
            val coordinates = listOf(point1, point2)
            val line = LineString.fromLngLats(coordinates)
            edgeList.add(line)
        }

        // Each line is replaced by its intersection points with all polygon edges, collected in
        // edge order rather than along the line. Lines that miss the polygon are dropped, and a
        // convex polygon yields two points per line.
        val clippedFlightLines = mutableListOf<LineString>()
        unclippedFlightLines.mapIndexed { _, lineString ->
            val intersectionPoints = mutableListOf<Point>()
            edgeList.forEach { edge ->
                val edgeIntersectionPoints: List<Point> = TurfMisc.lineIntersect(lineString, edge)
                if (edgeIntersectionPoints.isNotEmpty()) {
                    intersectionPoints.addAll(edgeIntersectionPoints)
                }
            }
            if (intersectionPoints.isNotEmpty()) {
                clippedFlightLines.add(LineString.fromLngLats(intersectionPoints))
            }
        }

        return clippedFlightLines
    }

    private fun createLineFromCenter(
        centerPoint: Point,
        courseAngle: Int,
        distanceFromCenter: Double,
        offsetFromCenterMeters: Double
    ): LineString {
        val line = createCenterLine(centerPoint, distanceFromCenter, courseAngle)
        // A zero offset keeps the original center, so the middle line needs no perpendicular
        // lookup.
        val shiftedCenterPoint = if (offsetFromCenterMeters != 0.0) {
            line.perpendicularLine.getPointOnLineAtDistance(
                centerPoint,
                offsetFromCenterMeters
            )
        } else {
            centerPoint
        }
        val leftPoint = TurfMeasurement.destination(
            shiftedCenterPoint,
            distanceFromCenter * -1,
            0.0,
            "meters"
        )
        val rightPoint =
            TurfMeasurement.destination(
                shiftedCenterPoint,
                distanceFromCenter,
                0.0,
                "meters"
            )
        return LineString.fromLngLats(
            listOf(
                GeometryUtils.rotatePointAbout(
                    shiftedCenterPoint,
                    leftPoint,
                    courseAngle.toDouble()
                ),
                GeometryUtils.rotatePointAbout(
                    shiftedCenterPoint,
                    rightPoint,
                    courseAngle.toDouble()
                )
            )
        )
    }

    /**
     * Builds a serpentine path. The first line is taken as stored, and each later line is appended
     * from whichever end is nearer the current last point; a tie appends it reversed. Empty input
     * gives an empty list. A line with no coordinates leaves the list empty, so the next line is
     * treated as the first.
     */
    private fun getOriginalShortestFlightPath(originalLines: List<LineString>) : List<Point> {
        val waypointPoints = mutableListOf<Point>()
        originalLines.forEach { line ->
            val coordinateList = line.coordinates()
            if (waypointPoints.isNullOrEmpty()) {
                waypointPoints.addAll(coordinateList)
                return@forEach
            }
            val calculatedDistance = GeometryUtils.calculateDistanceBetweenPoints(
                waypointPoints.last(),
                coordinateList.first()
            )
            val calculatedDistanceToTail = GeometryUtils.calculateDistanceBetweenPoints(
                waypointPoints.last(),
                coordinateList.last()
            )

            when (calculatedDistance < calculatedDistanceToTail) {
                true -> {
                    waypointPoints.addAll(coordinateList)
                }
                false -> {
                    waypointPoints.addAll(
                        coordinateList.asReversed()
                    )
                }
            }
        }
        return waypointPoints
    }

    /**
     * Works exactly like getOriginalShortestFlightPath except that the first line is reversed. The
     * route therefore starts at the other end of the first line, and every later choice of
     * direction follows from that start.
     */
    private fun getSecondPointShortestFlightPath(originalLines: List<LineString>) : List<Point> {
        val waypointPoints = mutableListOf<Point>()
        originalLines.forEach { line ->
            val coordinateList = line.coordinates()
            if (waypointPoints.isNullOrEmpty()) {
                waypointPoints.addAll(coordinateList.asReversed())
                return@forEach
            }
            val calculatedDistance = GeometryUtils.calculateDistanceBetweenPoints(
                waypointPoints.last(),
                coordinateList.first()
            )
            val calculatedDistanceToTail = GeometryUtils.calculateDistanceBetweenPoints(
                waypointPoints.last(),
                coordinateList.last()
            )

            when (calculatedDistance < calculatedDistanceToTail) {
                true -> {
                    waypointPoints.addAll(coordinateList)
                }
                false -> {
                    waypointPoints.addAll(
                        coordinateList.asReversed()
                    )
                }
            }
        }

        return waypointPoints
    }
}
