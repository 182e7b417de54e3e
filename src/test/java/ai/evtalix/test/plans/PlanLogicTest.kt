/*
 * Exercises the flight-plan model and repository classes directly, without screens: area path
 * generation, template and wayline writing and parsing, input clamps, map point and waypoint
 * editing, plan sorting and DJI action conversion. Each test builds its inputs with Plans, mostly
 * a 200 m square and a Mavic 3E plan, and runs them through the real classes. Several tests
 * round-trip: build a path, write it out, parse it back and compare coordinates. coords reduces
 * point lists to latitude and longitude pairs, so comparisons ignore ids and selection flags.
 */
package ai.evtalix.test.plans

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanType
import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.FlightPlanComparator
import ai.evtalix.msdk.features.flight_plan.FlightPlanInputSanitizer
import ai.evtalix.msdk.features.flight_plan.repository.AreaFlightPlanWaypointBuilder
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanMapPointManager
import ai.evtalix.msdk.features.flight_plan.repository.FlightPlanXmlRepositoryImpl
import ai.evtalix.msdk.features.flight_plan.repository.WaypointListManager
import ai.evtalix.msdk.features.pilot.flightPlanList
import ai.evtalix.msdk.managers.DJIWaypointBuilderManager
import ai.evtalix.msdk.managers.util.DJIActionHandler
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.area.AreaFlightPath
import ai.evtalix.msdk.models.flight_plan.area.RouteStartPoint
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType
import ai.evtalix.test.ProgramTest
import com.google.gson.JsonObject
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import dji.sdk.keyvalue.value.common.LocationCoordinate3D
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The rules the flight-plan jobs rest on, through the real classes. */
@RunWith(RobolectricTestRunner::class)
class PlanLogicTest : ProgramTest() {
    /**
     * Unit for reading distances out of Measurement values.
     */
    private val meters = MeasurementUnit.Distance.ShortDistance.Meters
    private fun coords(points: List<ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo>) = points.map { it.latitude to it.longitude }

    /** Ortho path over a square, start point variants, elevation points, oblique segments, summaries. */
    @Test
    fun `generates area flight paths`() {
        // An empty vertex list gives a centre with a NaN latitude rather than throwing.
        assertTrue(AreaFlightPlanWaypointBuilder.getDjiCenter(emptyList()).latitude().isNaN())
        // Elevation optimisation off keeps the path to the plain grid, the baseline the elevated
        // path is compared with.
        val flat = Plans.areaPlan().updateAreaDetails(hasElevationOptimization = false)
        val path = AreaFlightPath().apply { import(flat, Plans.vertices()) }
        // An ortho plan fills only segment1, with at least four waypoints over the square.
        assertTrue(path.segment1.size >= 4)
        assertTrue(path.segment2.isEmpty())
        val summary = path.getFullSummary(flat)
        // The square's side is 200 m, so a path covering it flies more than 200 m.
        assertTrue(summary.photoCount > 0 && summary.flightDistance.getValue(meters) > 200)

        // Four start points are offered, the first selected by default.
        val options = path.getPossibleStartPoints(1)
        assertEquals(4, options.size)
        assertEquals(listOf(true, false, false, false), options.map { it.isSelected })
        val original = coords(path.segment1)
        // ORIGINAL_END makes option 3 the first waypoint; the waypoints are reordered, not
        // changed, so the sets match.
        path.updateStartPoint(flat, 1, RouteStartPoint.ORIGINAL_END)
        assertEquals(options[3].latitude to options[3].longitude, coords(path.segment1).first())
        assertEquals(original.toSet(), coords(path.segment1).toSet())

        val elevated = AreaFlightPath().apply { import(flat.updateAreaDetails(hasElevationOptimization = true), Plans.vertices()) }
        // Elevation optimisation adds points beyond the plain grid.
        assertTrue(elevated.segment1.size > original.size)

        val oblique = AreaFlightPath().apply { import(flat.updateAreaDetails(isOrthoCollection = false, courseAngle = 30), Plans.vertices()) }
        listOf(oblique.segment2, oblique.segment3, oblique.segment4, oblique.segment5).forEach { assertTrue(it.isNotEmpty()) }
        // With courseAngle 30 the four oblique segments step by 90 degrees: 30 - 180 = -150, 30 -
        // 90 = -60, 30, and 30 + 90 = 120.
        assertEquals(listOf(-150, -60, 30, 120), listOf(oblique.segment2CourseAngle, oblique.segment3CourseAngle, oblique.segment4CourseAngle, oblique.segment5CourseAngle))
        // totalWaypointCount sums all five segments.
        assertEquals(oblique.segment1.size + oblique.segment2.size + oblique.segment3.size + oblique.segment4.size + oblique.segment5.size, oblique.totalWaypointCount)
    }

    /** Template and waylines written and read back; oblique folders only for oblique plans. */
    @Test
    fun `writes and parses area KML and WPML`() {
        val xml = FlightPlanXmlRepositoryImpl()
        val plan = Plans.areaPlan().updateAreaDetails(courseAngle = 45, hasElevationOptimization = false)
        val vertices = Plans.vertices()
        val template = xml.createTemplateContents(1234L, plan, vertices)
        // Vertices are written as "longitude,latitude,0", longitude first.
        vertices.forEach { assertTrue(template.contains("${it.longitude},${it.latitude},0")) }
        val ortho = AreaFlightPath().apply { import(plan, vertices) }
        val waylines = xml.createWaylineContents(ortho, plan)
        // An ortho plan writes a single Folder; an oblique one writes five, one per segment.
        assertEquals(1, Regex("<Folder>").findAll(waylines).count())
        val obliquePlan = plan.updateAreaDetails(isOrthoCollection = false)
        val oblique = AreaFlightPath().apply { import(obliquePlan, vertices) }
        assertEquals(5, Regex("<Folder>").findAll(xml.createWaylineContents(oblique, obliquePlan)).count())

        // The parsers take files, so the text goes through temporary files.
        val (parsed, parsedVertices) = xml.parseAreaTemplate(File.createTempFile("tpl", ".kml").apply { writeText(template) })
        assertEquals(coords(vertices), coords(parsedVertices))
        assertEquals(45, parsed.courseAngle)
        assertEquals(WaypointMissionCameraModelOption.MAVIC_3E, parsed.selectedCameraModel)
        // The parsed plan keeps its payload and its ortho flag.
        assertTrue(parsed.isPayloadDefined() && parsed.isOrthoCollection)
        val (_, segments) = xml.parseAreaWaylines(File.createTempFile("wpl", ".wpml").apply { writeText(waylines) })
        assertEquals(1, segments.size)
        assertEquals(coords(ortho.segment1).size, segments[0].size)
        // The latitude survives the text round-trip to within 1e-7.
        assertEquals(ortho.segment1.first().latitude, segments[0].first().latitude, 1e-7)
    }

    /** Clamps and the interval/zoom rules. */
    @Test
    fun `sanitizes inputs`() {
        // Degrees clamp to 359 at most, and overlap to 90.
        assertEquals(359, FlightPlanInputSanitizer.coerceInDegrees(360))
        assertEquals(90, FlightPlanInputSanitizer.coerceInOverlap(95))
        val mph = MeasurementUnit.Speed.MilesPerHour
        // Area speed is clamped in either direction: 1 mph rises to about 2.3 mph, 80 mph falls to
        // about 33.5 mph.
        assertEquals(2.3, FlightPlanInputSanitizer.coerceInAreaSpeed(Measurement(mph, 1.0)).getValue(mph), 0.05)
        assertEquals(33.5, FlightPlanInputSanitizer.coerceInAreaSpeed(Measurement(mph, 80.0)).getValue(mph), 0.05)
        val mps = MeasurementUnit.Speed.MetersPerSecond
        // At 5 m/s an interval of 5 m is raised to 6 m, and 500 m is capped at 100 m.
        assertEquals(6.0, FlightPlanConstants.getValidIntervalDistance(Measurement(meters, 5.0), Measurement(mps, 5.0)).getValue(meters), 1e-9)
        assertEquals(100.0, FlightPlanConstants.getValidIntervalDistance(Measurement(meters, 500.0), Measurement(mps, 5.0)).getValue(meters), 1e-9)
        // Zoom 2 gives a 48 mm focal length; 60 mm gives zoom 3.
        assertEquals(48.0, FlightPlanConstants.convertZoomToFocalLength(2), 1e-9)
        assertEquals(3, FlightPlanConstants.convertFocalLengthToZoom(60.0))
    }

    /** Map points select/drag/delete by annotation (ids renumbered); waypoint deletes renumber. */
    @Test
    fun `manages map points and waypoints`() {
        val manager = FlightPlanMapPointManager()
        // Each click adds a point and selects the newest, so after four clicks only the last is
        // selected.
        Plans.square().forEach { manager.onMapClick(it) }
        assertEquals(listOf(false, false, false, true), manager.mapPointList.value.map { it.isSelected })
        // Builds an annotation carrying pointId in its data, which is how the manager finds the
        // point it stands for.
        fun annotation(id: Int, draggable: Boolean = true) = PointAnnotation(id.toLong(), Point.fromLngLat(-75.0, 36.5)).apply {
            data = JsonObject().apply { addProperty("pointId", id) }
            isDraggable = draggable
        }
        manager.onPointSelected(annotation(1))
        assertEquals(listOf(false, true, false, false), manager.mapPointList.value.map { it.isSelected })
        // A non-draggable annotation's drag is ignored, so point 2 keeps its latitude.
        manager.onPointDrag(annotation(2, draggable = false))
        assertEquals(Plans.square()[2].latitude(), manager.mapPointList.value[2].latitude, 1e-12)
        // A draggable one moves point 2 to the annotation's latitude, 36.5.
        manager.onPointDrag(annotation(2))
        assertEquals(36.5, manager.mapPointList.value[2].latitude, 1e-12)
        // Deleting point 0 renumbers the rest to 0..2, so the dragged point is now at index 1.
        manager.onPointDelete(annotation(0))
        assertEquals(listOf(0, 1, 2), manager.mapPointList.value.map { it.id })
        assertEquals(36.5, manager.mapPointList.value[1].latitude, 1e-12)

        val waypoints = WaypointListManager()
        Plans.square().forEach { waypoints.addWaypoint(WaypointFlightPlan(), Measurement(meters, 0.0), it) }
        // Deleting waypoint 1 renumbers the indexes to 0..2 and moves the old third waypoint into
        // slot 1.
        waypoints.deleteWaypoint(1)
        assertEquals(listOf(0, 1, 2), waypoints.waypointList.value.map { it.index })
        assertEquals(Plans.square()[2].latitude(), waypoints.waypointList.value[1].latitude, 1e-12)
    }

    /** Without a drone location newest first, with one nearest first; the library comparator is oldest first. */
    @Test
    fun `sorts plans`() {
        val near = Plans.entity("Near", FlightPlanType.MAPPING, 1000, lat = 36.07, lon = -75.71)
        val far = Plans.entity("Far", FlightPlanType.WAYPOINT, 2000, lat = 40.0, lon = -80.0)
        // Without a drone location the later modified time comes first: Far (2000) before Near
        // (1000).
        assertEquals(listOf("Far", "Near"), flightPlanList(null, listOf(near, far)).map { it.missionName })
        // With a location next to Near, Near comes first even though Far leads the input.
        assertEquals(listOf("Near", "Far"), flightPlanList(LocationCoordinate3D(36.0, -75.7, 0.0), listOf(far, near)).map { it.missionName })
        // The library comparator puts the older plan first: Near (1000) before Far (2000).
        assertEquals(listOf(near, far), listOf(far, near).sortedWith(FlightPlanComparator()))
    }

    /** Waypoints and actions turned into DJI wayline groups (sequential ids, one leaf per action) and back through a KMZ. */
    @Test
    fun `converts waypoints to DJI waylines and back`() {
        val actions = listOf(WaypointActionType.TAKE_PHOTO, WaypointActionType.HOVER, WaypointActionType.START_RECORDING)
            .map { SingleWaypointAction(it) }
        // Three actions, group id 4, Mavic 3E camera, starting at waypoint index 2.
        val group = DJIActionHandler.getReachPointActionGroup(actions, 4, WaypointMissionCameraModelOption.MAVIC_3E, 2)
        assertEquals(4, group.groupId)
        assertEquals(2, group.startIndex)
        // The first node list has a single root with one child per action, three here.
        assertEquals(3, group.nodeLists[0].nodes[0].childrenNum)
        // The leaves carry action indexes 0, 1 and 2 in the actions' order.
        assertEquals(listOf(0, 1, 2), group.nodeLists[1].nodes.map { it.actionIndex })
        // Converting the group back yields the same action types in order.
        assertEquals(actions.map { it.type }, DJIActionHandler.convertToSingleWaypointActions(group).map { it.type })

        val (plan, waypoints) = Plans.route()
        val builder = DJIWaypointBuilderManager()
        // loadKmzFile returns null on failure; the !! turns that into a test error.
        val (loadedPlan, loaded) = builder.loadKmzFile(builder.getTempKmzFile(plan, waypoints).path)!!
        assertEquals(WaypointMissionCameraModelOption.MAVIC_3E, loadedPlan.selectedCameraModel)
        assertEquals(waypoints.map { it.latitude to it.longitude }, loaded.map { it.latitude to it.longitude })
        // Photos sit at the even waypoints, so the action counts alternate 1, 0, 1, 0.
        assertEquals(listOf(1, 0, 1, 0), loaded.map { it.actionList.size })
        // Every loaded action is TAKE_PHOTO.
        assertFalse(loaded.any { it.actionList.any { a -> a.type != WaypointActionType.TAKE_PHOTO } })
    }
}
