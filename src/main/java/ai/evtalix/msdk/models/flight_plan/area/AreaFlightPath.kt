/*
 * Builds and keeps the waypoints of an area survey: one ortho segment and, unless the plan is
 * ortho-only, four oblique segments whose lines are built at angles 90 degrees apart. It also
 * keeps the polygons that bound those segments and computes distance, duration and photo
 * estimates. Each build turns the vertex list into a margin-applied polygon and then into full
 * flight lines per segment (getFlightLines). The lines are stored so that updateFlightPoints and
 * updateStartPoint can derive waypoints for a chosen start point without rebuilding them. The
 * summary methods read only the stored segments and the ortho polygon, so they reflect whatever
 * the last build or load left behind.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Area.SquareMeters
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Distance.ShortDistance.Meters
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Speed.MetersPerSecond as MPS
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit.Time.Seconds
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getElevationOptimizationPoints
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getFlightPathPoints
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getMarginAppliedPolygon
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getObliqueFlightPathLines
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getObliqueFlightPathPolygon
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getOrthoFlightPathLines
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder.getOrthoFlightPathPolygon
import ai.evtalix.msdk.features.flight_plan.repository.GeometryUtils
import ai.evtalix.msdk.features.flight_plan.repository.GrahamScan.getConvexHull
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants.MAX_DRONE_SPEED
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import com.dji.wpmzsdk.common.utils.kml.GpsUtils
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon

import kotlinx.coroutines.Job

import kotlin.math.roundToInt

/**
 * All state is plain mutable fields with no locking. A cancelled job only stops a build between
 * steps, so any field assigned before the check keeps its new value.
 */
class AreaFlightPath {

    // representation of the flight waypoints
    var segment1: List<FlightPlanMapPointInfo> = emptyList(); private set
    /**
     * Segments 2 to 5 hold the oblique waypoints, one per direction. segment1 holds the ortho
     * waypoints, with any elevation-optimization points appended after them.
     */
    var segment2: List<FlightPlanMapPointInfo> = emptyList(); private set
    var segment3: List<FlightPlanMapPointInfo> = emptyList(); private set
    var segment4: List<FlightPlanMapPointInfo> = emptyList(); private set
    var segment5: List<FlightPlanMapPointInfo> = emptyList(); private set

    // Oblique 调整航线角度
    var segment2CourseAngle: Int = 0; private set
    /**
     * Set in getFlightLines from the plan's course angle, each 180 degrees away from the angle its
     * segment's lines were built with; for a plan angle of 100 they are -80, 10, 100 and -170 for
     * segments 2 to 5.
     */
    var segment3CourseAngle: Int = 0; private set
    var segment4CourseAngle: Int = 0; private set
    var segment5CourseAngle: Int = 0; private set



    // 航点围合面积
    var obliqueFlightAreaPolygon: List<FlightPlanMapPointInfo> = emptyList(); private set
    /**
     * Replaced on every line build from the ortho flight-path polygon. It is the mapping area in
     * all summaries and the bounds for elevation-optimization points. clearAll leaves both
     * polygons as they are.
     */
    var orthoFlightAreaPolygon: List<FlightPlanMapPointInfo> = emptyList(); private set

    // complete flight lines for reference and updates
    private var originalSegment1FlightLines: List<LineString> = emptyList() // ortho
    /**
     * Kept whole so that a new start point can reorder a route without regenerating the lines.
     * Lines for segments 2 to 5 are only rebuilt when the plan is not ortho-only.
     */
    private var originalSegment2FlightLines: List<LineString> = emptyList()
    private var originalSegment3FlightLines: List<LineString> = emptyList()
    private var originalSegment4FlightLines: List<LineString> = emptyList()
    private var originalSegment5FlightLines: List<LineString> = emptyList()

    // routing options
    private var segment1StartPoint: RouteStartPoint = RouteStartPoint.ORIGINAL_START
    /**
     * Chosen by updateStartPoint or recovered by load. getFlightPathPoints uses it to pick where
     * the route along the stored lines begins, and getPossibleStartPoints compares its indexValue
     * with option ids to mark the selection.
     */
    private var segment2StartPoint: RouteStartPoint = RouteStartPoint.ORIGINAL_START
    private var segment3StartPoint: RouteStartPoint = RouteStartPoint.ORIGINAL_START
    private var segment4StartPoint: RouteStartPoint = RouteStartPoint.ORIGINAL_START
    private var segment5StartPoint: RouteStartPoint = RouteStartPoint.ORIGINAL_START

    // 获取航线统计信息
    val totalWaypointCount: Int
        get() = segment1.size + segment2.size + segment3.size + segment4.size + segment5.size

    // Builds the flight lines and the flight points for the given area
    fun import(flightPlan: AreaFlightPlan, vertexList: List<FlightPlanMapPointInfo>) {
        // Runs without a job, so no cancellation check can stop the build. The Boolean from
        // getFlightLines is ignored, so with smart oblique on, the points are rebuilt from
        // whatever lines were stored before.
        getFlightLines(flightPlan = flightPlan, job = null, vertexList = vertexList)
        updateFlightPoints(flightPlan)
    }

    // Load the entire set of flight points without updating the flight path.
    fun load(
        flightPlan: AreaFlightPlan,
        job: Job?,
        pathSegmentList: List<List<FlightPlanMapPointInfo>>,
        vertexList: List<FlightPlanMapPointInfo>
    ) {
        // An empty list leaves every field, the stored lines included, unchanged.
        if (pathSegmentList.isEmpty()) return

        // Lines must be rebuilt first because the start points below are found by matching each
        // saved segment's first point against options taken from these lines. The saved points are
        // kept as given, not recomputed, and missing trailing segments become empty lists.
        getFlightLines(flightPlan = flightPlan, job = job, vertexList = vertexList)
        segment1 = pathSegmentList.first()
        segment2 = pathSegmentList.getOrNull(1) ?: emptyList()
        segment3 = pathSegmentList.getOrNull(2) ?: emptyList()
        segment4 = pathSegmentList.getOrNull(3) ?: emptyList()
        segment5 = pathSegmentList.getOrNull(4) ?: emptyList()
        // If a segment's first point matches no option, or the segment is empty, indexOfFirst
        // yields -1 and that value is what RouteStartPoint.fromIndex receives.
        segment1StartPoint = getStartPoint(1)
        segment2StartPoint = getStartPoint(2)
        segment3StartPoint = getStartPoint(3)
        segment4StartPoint = getStartPoint(4)
        segment5StartPoint = getStartPoint(5)
    }

    /**
     *  Rebuilds the flight lines and, while the job is still active, the flight points.
     *  Clears everything when no payload is defined or the area has fewer than three vertices.
     */
    fun restartUpdateJob(areaFlightPlan: AreaFlightPlan, job: Job?, vertexList: List<FlightPlanMapPointInfo>) {
        // Fewer than three vertices cannot enclose an area, so segments, angles, start points and
        // stored lines are reset instead.
        if (!areaFlightPlan.isPayloadDefined() || vertexList.size < 3) {
            clearAll()
            return
        }

        val updateSuccessful = getFlightLines(
            flightPlan = areaFlightPlan,
            job = job,
            vertexList = vertexList
        )

        // A false result means smart oblique is on or the job stopped part way. In that case the
        // stored lines may mix new and old sets, and the points are left untouched.
        if (!updateSuccessful || originalSegment1FlightLines.isEmpty()) return

        // Points are only rebuilt for a live job. With a null job the lines are refreshed but the
        // segments keep their old points, unlike import.
        if (job != null && job.isActive) {
            updateFlightPoints(areaFlightPlan)
        }
    }

    /**
     * Sets the start point of the given segment and rebuilds its flight points
     * 更新起飞点
     */
    fun updateStartPoint(flightPlan: AreaFlightPlan, segmentNumber: Int, startPoint: RouteStartPoint) {
        // Segment numbers other than 2 to 5 fall through to segment 1. Only the chosen segment is
        // rerouted, and the oblique polygon is not recomputed here.
        when (segmentNumber) {
            2 -> {
                segment2StartPoint = startPoint

                val obliquePathPoints = getFlightPathPoints(originalSegment2FlightLines, segment2StartPoint)

                segment2 = obliquePathPoints.map {
                    FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
                }
            }

            3 -> {
                segment3StartPoint = startPoint

                val obliquePathPoints = getFlightPathPoints(originalSegment3FlightLines, segment3StartPoint)

                segment3 = obliquePathPoints.map {
                    FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
                }
            }

            4 -> {
                segment4StartPoint = startPoint

                val obliquePathPoints = getFlightPathPoints(originalSegment4FlightLines, segment4StartPoint)

                segment4 = obliquePathPoints.map {
                    FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
                }
            }

            5 -> {
                segment5StartPoint = startPoint

                val obliquePathPoints = getFlightPathPoints(originalSegment5FlightLines, segment5StartPoint)

                segment5 = obliquePathPoints.map {
                    FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
                }
            }

            else -> {
                // Segment 1 is the ortho segment and is rebuilt by the same steps as in
                // updateFlightPoints.
                segment1StartPoint = startPoint
                val pathPoints = getFlightPathPoints(originalSegment1FlightLines, segment1StartPoint)

                var flightPoints = pathPoints.map {
                    FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
                }

                // Elevation points are appended after the last ortho waypoint. last() throws
                // NoSuchElementException on an empty list, so this needs stored ortho lines that
                // yield at least one point.
                if (flightPlan.isOrthoCollection && flightPlan.hasElevationOptimization) {
                    val elevationPoints =
                        getElevationOptimizationPoints(flightPoints.last(), orthoFlightAreaPolygon)
                    flightPoints = flightPoints + elevationPoints
                }

                segment1 = flightPoints
            }
        }
    }

    /**
     * Resets segments, course angles, start points and stored lines, but not
     * orthoFlightAreaPolygon or obliqueFlightAreaPolygon. Summaries taken after a clear therefore
     * still read the old ortho polygon's area.
     */
    private fun clearAll() {
        segment1 = emptyList()
        segment1StartPoint = RouteStartPoint.ORIGINAL_START
        segment2 = emptyList()
        segment2CourseAngle = 0
        segment2StartPoint = RouteStartPoint.ORIGINAL_START
        segment3 = emptyList()
        segment3CourseAngle = 0
        segment3StartPoint = RouteStartPoint.ORIGINAL_START
        segment4 = emptyList()
        segment4CourseAngle = 0
        segment4StartPoint = RouteStartPoint.ORIGINAL_START
        segment5 = emptyList()
        segment5CourseAngle = 0
        segment5StartPoint = RouteStartPoint.ORIGINAL_START
        originalSegment1FlightLines = emptyList()
        originalSegment2FlightLines = emptyList()
        originalSegment3FlightLines = emptyList()
        originalSegment4FlightLines = emptyList()
        originalSegment5FlightLines = emptyList()
    }

    /**
     * Builds the oblique flight lines for one course angle
     */
    private fun generateObliqueFlightLines(
        flightPlan: AreaFlightPlan,
        marginAppliedPolygon: List<Point>,
        segmentCourseAngle: Int
    ): List<LineString> {
        // The same angle drives both the polygon the lines fill and the direction of the lines, so
        // both calls must receive the same value.
        val flightPathPolygon = getObliqueFlightPathPolygon(
            offsetDirectionAngle = segmentCourseAngle,
            flightPlan = flightPlan,
            marginAppliedPolygon = marginAppliedPolygon
        )
        return getObliqueFlightPathLines(
            offsetDirectionAngle = segmentCourseAngle,
            flightPlan = flightPlan,
            mapPointList = flightPathPolygon
        )
    }

    /**
     * Builds the ortho flight area polygon and the ortho flight lines
     */
    private fun generateOrthoFlightLines(flightPlan: AreaFlightPlan, marginAppliedPolygon: List<Point>) {
        // Sets orthoFlightAreaPolygon as a side effect. The summaries and elevation optimization
        // read it later, so it is replaced together with the ortho lines.
        val flightPathPolygon = getOrthoFlightPathPolygon(flightPlan, marginAppliedPolygon)
        orthoFlightAreaPolygon = flightPathPolygon.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }
        originalSegment1FlightLines = getOrthoFlightPathLines(flightPlan, flightPathPolygon)
    }

    /**
     * Returns true only when every requested line set was built. It returns false, changing
     * nothing, when smart oblique is enabled, and false part way through when the job stops
     * between steps. For an ortho-only plan the segment 2 to 5 lines are left as they were.
     */
    private fun getFlightLines(
        flightPlan: AreaFlightPlan,
        job: Job?,
        vertexList: List<FlightPlanMapPointInfo>
    ): Boolean {
        // abort when smart oblique is enabled
        if (flightPlan.hasSmartOblique) return false

        val marginAppliedPolygon = getMarginAppliedPolygon(flightPlan, vertexList)

        // ortho flight lines are always generated
        generateOrthoFlightLines(flightPlan, marginAppliedPolygon)
        // The job is checked only between the expensive steps, so cancellation takes effect at
        // these points and never inside a generator call.
        if (job != null && !job.isActive) return false

        if (!flightPlan.isOrthoCollection) {
            val candidateAngle = flightPlan.courseAngle

            // oblique flight lines in four directions, 90 degrees apart
            originalSegment2FlightLines = generateObliqueFlightLines(
                flightPlan,
                marginAppliedPolygon,
                segmentCourseAngle = candidateAngle
            )

            if (job != null && !job.isActive) return false
            // Offset angles are the plan angle plus 90, 180 and 270, brought back under 360 in
            // most cases: 100 gives 190, 280 and 10, and 300 gives 30, 120 and 210. An input of
            // exactly 270, 180 or 90 gives 360 for one of them.
            originalSegment3FlightLines = generateObliqueFlightLines(
                flightPlan,
                marginAppliedPolygon,
                segmentCourseAngle = if (candidateAngle > 270) candidateAngle - 270 else candidateAngle + 90
            )

            if (job != null && !job.isActive) return false
            originalSegment4FlightLines = generateObliqueFlightLines(
                flightPlan,
                marginAppliedPolygon,
                segmentCourseAngle = if (candidateAngle > 180) candidateAngle - 180 else candidateAngle + 180
            )

            if (job != null && !job.isActive) return false
            originalSegment5FlightLines = generateObliqueFlightLines(
                flightPlan,
                marginAppliedPolygon,
                segmentCourseAngle = if (candidateAngle > 90) candidateAngle - 90 else candidateAngle + 270
            )

            // Course angles are written only after all four line sets are built, so a cancelled
            // build keeps the previous angles. Example for a plan angle of 300: segments 2 to 5
            // get 120, 210, 300 and 30.
            segment2CourseAngle = if (candidateAngle > 0) candidateAngle - 180 else candidateAngle + 180
            segment3CourseAngle = if (candidateAngle > -90) candidateAngle - 90 else candidateAngle + 270
            segment4CourseAngle = candidateAngle
            segment5CourseAngle = if (candidateAngle > 90) candidateAngle - 270 else candidateAngle + 90

        }

        return true
    }

    /**
     * 获取指定航段的航点
     */
    fun getMissionPoints(segmentNumber: Int): List<FlightPlanMapPointInfo> {
        // Numbers outside 2 to 5 return the ortho segment, the same fallback as updateStartPoint
        // and getPossibleStartPoints.
        return when (segmentNumber) {
            2 -> segment2
            3 -> segment3
            4 -> segment4
            5 -> segment5
            else -> segment1
        }
    }

    /**
     * Summary of one oblique segment, including the distance from the last point of the previous segment
     */
    fun getSegmentSummary(
        lastSegmentPoint: FlightPlanMapPointInfo?,
        obliquePath: List<FlightPlanMapPointInfo>,
        flightPlan: AreaFlightPlan
    ): AreaFlightPlanSummary {

        // Adds the distance between each pair of consecutive points. An empty path or a single
        // point gives 0.0.
        var obliquePathTotalDistance = 0.0
        obliquePath.forEachIndexed { pointIndex: Int, point ->
            if (pointIndex != obliquePath.lastIndex) {
                val nextPoint = obliquePath[pointIndex + 1]
                obliquePathTotalDistance += GpsUtils.distance(
                    point.latitude,
                    point.longitude,
                    nextPoint.latitude,
                    nextPoint.longitude
                )
            }
        }

        // A zero speed makes the division below infinite, or NaN for an empty path, and roundToInt
        // throws on NaN.
        val speed = flightPlan.obliqueSpeed.getValue(MeasurementUnit.Speed.MetersPerSecond)

        // Whole seconds made of three parts, each rounded on its own: climb time to shoot height
        // at MAX_DRONE_SPEED, a fixed estimate per waypoint, and path length over obliqueSpeed.
        // Example: climbing 100 m at 10 m/s, 20 points at 2 s each and 1,500 m at 5 m/s give 10 +
        // 40 + 300 = 350 s.
        val travelDuration: Int =
            (flightPlan.altitudeInfo.templateGlobalShootHeight
                .getValue(MeasurementUnit.Distance.ShortDistance.Meters) /
                    MAX_DRONE_SPEED.getValue(MeasurementUnit.Speed.MetersPerSecond)).roundToInt() +
                    obliquePath.size *
                    WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS.waypointDurationEstimate +
                    (obliquePathTotalDistance / speed).roundToInt()

        // area summary
        val photoCount = if (flightPlan.photoMode == WaypointActionType.DISTANCE_INTERVAL_SHOT) {
            (obliquePathTotalDistance / flightPlan.obliqueDistanceInterval).roundToInt() + 1
        } else (travelDuration / flightPlan.obliqueTimeLapseInterval).roundToInt()

        // The mapping area comes from the ortho polygon, not from this segment's points, so every
        // oblique summary reports the same area. With fewer than three polygon points it is 0.0.
        val landArea = if (orthoFlightAreaPolygon.size < 3) {
            0.0
        } else {
            val allPoiAreas = orthoFlightAreaPolygon.map { it.toPoint() }
            GeometryUtils.calculateArea(Polygon.fromLngLats(listOf(allPoiAreas)))
        }


        // The transfer leg from the previous segment's last point adds to the distance but not to
        // the duration. An empty path has no transfer leg.
        val firstPoint = obliquePath.firstOrNull()
        val routeStart = if (lastSegmentPoint != null && firstPoint != null) {
            GpsUtils.distance(
                lastSegmentPoint.latitude,
                lastSegmentPoint.longitude,
                firstPoint.latitude,
                firstPoint.longitude
            )
        } else {
            0.0
        }

        // In the photo count above, distance mode divides path length by the interval and adds
        // one, so 1,500 m at 30 m gives 51. Time mode divides the duration by the interval, so 350
        // s at 5 s gives 70. orthoGsd is 0.0 here; getFullSummary takes it from the plan.
        return AreaFlightPlanSummary(
            altitude = flightPlan.altitudeInfo.templateGlobalShootHeight,
            estimatedDurationSeconds = Measurement(MeasurementUnit.Time.Seconds, travelDuration.toDouble()),
            flightDistance = Measurement(
                MeasurementUnit.Distance.ShortDistance.Meters,
                obliquePathTotalDistance + routeStart
            ),
            mappingArea = Measurement(MeasurementUnit.Area.SquareMeters, landArea),
            orthoGsd = 0.0,
            photoCount = photoCount
        )
    }


    /**
     * Ortho summary plus the summaries of the four oblique segments
     */
    fun getFullSummary(flightPlan: AreaFlightPlan): AreaFlightPlanSummary {
        // Oblique summaries are chained: each one measures from the last point of the segment
        // before it. An empty previous segment gives no transfer leg.
        val optimization = getOrthoSummary(flightPlan)


        // Totals start from the ortho summary. Each oblique summary adds its own climb term, even
        // for an empty segment, so the total duration carries five climb terms when the plan is
        // not ortho-only. The mapping area is the ortho one alone.
        var flightDistance = optimization.flightDistance
        var flightDuration = optimization.estimatedDurationSeconds
        var photoCount = optimization.photoCount
        if (!flightPlan.isOrthoCollection) {
            val segment2Summary = getSegmentSummary(segment1.lastOrNull(), segment2, flightPlan)
            flightDistance = flightDistance.plus(segment2Summary.flightDistance)
            flightDuration = flightDuration.plus(segment2Summary.estimatedDurationSeconds)
            photoCount += segment2Summary.photoCount

            val segment3Summary = getSegmentSummary(segment2.lastOrNull(), segment3, flightPlan)
            flightDistance = flightDistance.plus(segment3Summary.flightDistance)
            flightDuration = flightDuration.plus(segment3Summary.estimatedDurationSeconds)
            photoCount += segment3Summary.photoCount

            val segment4Summary = getSegmentSummary(segment3.lastOrNull(), segment4, flightPlan)
            flightDistance = flightDistance.plus(segment4Summary.flightDistance)
            flightDuration = flightDuration.plus(segment4Summary.estimatedDurationSeconds)
            photoCount += segment4Summary.photoCount

            val segment5Summary = getSegmentSummary(segment4.lastOrNull(), segment5, flightPlan)
            flightDistance = flightDistance.plus(segment5Summary.flightDistance)
            flightDuration = flightDuration.plus(segment5Summary.estimatedDurationSeconds)
            photoCount += segment5Summary.photoCount
        }


        // Any selection of more than one lens doubles the count, so two or three lenses both give
        // twice the photos.
        val realPhotoCount =  if (flightPlan.selectedLensTypes.size > 1) photoCount * 2 else photoCount
        return AreaFlightPlanSummary(
            altitude = flightPlan.altitudeInfo.templateGlobalShootHeight,
            estimatedDurationSeconds = flightDuration,
            flightDistance = flightDistance,
            mappingArea = optimization.mappingArea,
            orthoGsd = flightPlan.altitudeInfo.orthoGsd,
            photoCount = realPhotoCount
        )
    }

    /**
     * 正射航线
     */
    fun getOrthoSummary(flightPlan: AreaFlightPlan): AreaFlightPlanSummary {

        // Summed as a Measurement in meters, with 0.0 added for the last point. Segments 2 to 5
        // are not read here.
        var orthoFlightDistance = Measurement(Meters, 0.0)
        segment1.forEachIndexed { pointIndex, point ->
            val distance: Double = if (pointIndex != segment1.lastIndex) {
                val nextPoint = segment1[pointIndex + 1]
                GpsUtils.distance(
                    point.latitude, point.longitude,
                    nextPoint.latitude, nextPoint.longitude
                )
            } else {
                0.0
            }
            orthoFlightDistance = orthoFlightDistance.plus(Measurement(Meters, distance))
        }

        // climb time: the drone speed is rounded before dividing
        val calculatedAltitudeDuration: Double =
            flightPlan.altitudeInfo.templateGlobalShootHeight
                .getValue(MeasurementUnit.Distance.ShortDistance.Meters) /
                    MAX_DRONE_SPEED.getValue(MeasurementUnit.Speed.MetersPerSecond).roundToInt()

        // The climb time above divides height by the rounded drone speed and stays a Double: 100 m
        // at 10 m/s gives 10.0. The waypoint term is the point count times the rounded estimate,
        // so 30 points at 2 give 60.
        val waypointDuration: Int =
            segment1.size * WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS.waypointDurationEstimate
                .toDouble().roundToInt()



        // speed holds the ortho path length in meters. It feeds the move time, the photo count and
        // the reported flight distance.
        val speed = orthoFlightDistance.getValue(Meters)
        // Path length over the plan's speed, rounded: 2,000 m at 8 m/s gives 250, so with the
        // values above the total is 10.0 + 60 + 250 = 320.0 s.
        val calculatedMoveDuration =
            (speed / flightPlan.speed.getValue(MPS)).roundToInt() // measured in seconds

        val totalDuration: Double =
            calculatedAltitudeDuration + waypointDuration + calculatedMoveDuration

        // Stays 0.0 until the ortho polygon has at least three points.
        var orthoFlightArea = 0.0
        if (orthoFlightAreaPolygon.size >= 3) {
            val polygonPoints = orthoFlightAreaPolygon.map { it.toPoint() }
            val polygon = Polygon.fromLngLats(listOf(polygonPoints))
            orthoFlightArea = GeometryUtils.calculateArea(polygon)
        }

        // Distance mode adds one to the interval count, so 2,000 m at 20 m gives 101. Time mode
        // divides the total duration, so 320.0 s at 2 s gives 160.
        val photoCount = if (flightPlan.photoMode == WaypointActionType.DISTANCE_INTERVAL_SHOT) {
            val photoInterval = flightPlan.orthoDistanceInterval
            (speed / photoInterval).roundToInt() + 1
        } else {
            val timeInterval = flightPlan.orthoTimeLapseInterval
            (totalDuration / timeInterval).roundToInt()
        }

        return AreaFlightPlanSummary(
            altitude = flightPlan.altitudeInfo.templateGlobalShootHeight,
            estimatedDurationSeconds = Measurement(Seconds, totalDuration),
            flightDistance = Measurement(Meters, speed),
            mappingArea = Measurement(SquareMeters, orthoFlightArea),
            orthoGsd = flightPlan.altitudeInfo.orthoGsd,
            photoCount = photoCount
        )
    }

    // start point options of a segment
    fun getPossibleStartPoints(segmentNumber: Int): List<FlightPlanMapPointInfo> {

        // Pairs the segment's stored lines with its current start point. Numbers outside 2 to 5
        // use segment 1.
        val (segmentFlightLines, startPoint) = when (segmentNumber) {
            2 -> originalSegment2FlightLines to segment2StartPoint
            3 -> originalSegment3FlightLines to segment3StartPoint
            4 -> originalSegment4FlightLines to segment4StartPoint
            5 -> originalSegment5FlightLines to segment5StartPoint
            else -> originalSegment1FlightLines to segment1StartPoint
        }
        return when {
            // 第一条线段与最后一条线段 合并在一起
            segmentFlightLines.size > 1 -> {
                // With several lines, the options are the first line's coordinates followed by the
                // last line's, numbered consecutively: two points each give ids 0 and 1, then 2
                // and 3. position starts at -1 and is incremented before each use, so map must
                // visit the points in order. The option whose id equals the start point's
                // indexValue is marked draggable and selected.
                var position = -1
                val firstLinePoints = segmentFlightLines.first().coordinates().map {
                    position ++
                    FlightPlanMapPointInfo(
                        id = position ,
                        isDraggable = startPoint.indexValue == position,
                        isSelected = startPoint.indexValue == position,
                        latitude = it.latitude(),
                        longitude = it.longitude()
                    )
                }

                val lastLinePoints = segmentFlightLines.last().coordinates().map {
                    position ++
                    FlightPlanMapPointInfo(
                        id = position,
                        isDraggable = startPoint.indexValue ==  position,
                        isSelected = startPoint.indexValue ==  position,
                        latitude = it.latitude(),
                        longitude = it.longitude()
                    )
                }
                firstLinePoints + lastLinePoints
            }
            // With a single line only its own coordinates are offered, numbered from 0. SECOND is
            // shown as ORIGINAL_START, and every other start point keeps its own index.
            segmentFlightLines.isNotEmpty() -> {
                segmentFlightLines.firstOrNull()?.coordinates()?.mapIndexed { index, point ->
                    val updatedStartPoint = when (startPoint) {
                        RouteStartPoint.SECOND -> RouteStartPoint.ORIGINAL_START
                        RouteStartPoint.SECOND_TO_END -> RouteStartPoint.SECOND_TO_END
                        else -> startPoint
                    }

                    FlightPlanMapPointInfo(
                        id = index ,
                        isDraggable = updatedStartPoint.indexValue == index,
                        isSelected = updatedStartPoint.indexValue == index,
                        latitude = point.latitude(),
                        longitude = point.longitude()
                    )
                } ?: emptyList()
            }
            else -> emptyList()
        }
    }


    // update flight points
    private fun updateFlightPoints(flightPlan: AreaFlightPlan) {
        // update the default ortho flight points
        val pathPoints = getFlightPathPoints(originalSegment1FlightLines, segment1StartPoint)
        // Rebuilds segment 1 from the stored ortho lines and the current start point, so a start
        // point chosen earlier is applied again after a line rebuild.
        var flightPoints = pathPoints.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }

        // The elevation points follow the last ortho waypoint, and last() needs the ortho path to
        // have at least one point.
        if (flightPlan.isOrthoCollection && flightPlan.hasElevationOptimization) {
            val elevationPoints =
                getElevationOptimizationPoints(flightPoints.last(), orthoFlightAreaPolygon)
            flightPoints = flightPoints + elevationPoints
        }
        segment1 = flightPoints

        // Without oblique lines, segments 2 to 5 keep their previous points and the oblique
        // polygon becomes the ortho polygon.
        if (originalSegment2FlightLines.isEmpty()) {
            obliqueFlightAreaPolygon = orthoFlightAreaPolygon
            return
        }

        // update the default oblique flight points
        val obliquePathPoints = getFlightPathPoints(originalSegment2FlightLines, segment2StartPoint)
        segment2 = obliquePathPoints.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }

        // When segment 3 has no lines, segments 3 to 5 keep their previous points, and the hull is
        // taken over whatever all five segments hold.
        if (originalSegment3FlightLines.isEmpty()) {
            updateObliqueFlightPolygon()
            return
        }

        // update the default oblique flight points
        val obliquePathPoints1 = getFlightPathPoints(originalSegment3FlightLines, segment3StartPoint)
        segment3 = obliquePathPoints1.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }

        // update the default oblique flight points
        val obliquePathPoints2 = getFlightPathPoints(originalSegment4FlightLines, segment4StartPoint)
        segment4 = obliquePathPoints2.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }

        // update the default oblique flight points
        val obliquePathPoints3 = getFlightPathPoints(originalSegment5FlightLines, segment5StartPoint)
        segment5 = obliquePathPoints3.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }

        // The hull is recomputed only after every oblique segment is in place, because it covers
        // the points of all segments.
        updateObliqueFlightPolygon()
    }


    /**
     * Takes the convex hull of every waypoint in the five segments, ortho and elevation points
     * included, so the oblique area polygon covers all of them.
     */
    private fun updateObliqueFlightPolygon() {
        // reset the flight area polygon
        // 获取最小闭合面积
        val allLandPoints = (
                segment1 +
                        segment2 +
                        segment3 +
                        segment4 +
                        segment5
                )
            .map { it.toPoint() }

        val minimumBoundingPolygon = getConvexHull(allLandPoints)
        obliqueFlightAreaPolygon = minimumBoundingPolygon.map {
            FlightPlanMapPointInfo(0, false, false, it.latitude(), it.longitude())
        }
    }

    // get the starting point corresponding to the current flight-lines.first() according to the segmented flight
    private fun getStartPoint(segmentNumber: Int): RouteStartPoint =
        RouteStartPoint.fromIndex(
            getMissionPoints(
                segmentNumber
            ).let { currentFlightLine ->
                getPossibleStartPoints(segmentNumber).indexOfFirst { startPointOption ->
                    startPointOption.latitude == currentFlightLine.firstOrNull()?.latitude &&
                            startPointOption.longitude == currentFlightLine.firstOrNull()?.longitude
                }
            }
        )
}
