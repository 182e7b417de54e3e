/*
 * Extension functions that keep Mapbox annotations in step with a flight plan's waypoints: a
 * polyline through them, a pin per waypoint, a filled polygon and an aircraft icon. Each public
 * function takes the annotation(s) drawn last time, or null, and returns what the caller should
 * keep and pass back on the next call. When the point count is unchanged the existing annotation
 * is changed and passed to update. When the count changes, the old annotation is deleted and a new
 * one is built through the private helpers. Empty or null input removes what was drawn and returns
 * null.
 */
package ai.evtalix.msdk.models.flight_plan

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.v1_utils.UIUtils
import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.JsonObject
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolygonAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotation
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions

//LINES

fun PolylineAnnotationManager.drawLines(
    context: Context,
    lineAnnotation: PolylineAnnotation?,
    @ColorRes lineColorRes: Int,
    waypointList: List<FlightPlanMapPointInfo>
): PolylineAnnotation? {

    //No path so delete any existing line
    if (waypointList.isEmpty()) {
        // Returning null tells the caller to drop its reference, since the line is gone from the
        // map.
        lineAnnotation?.let { delete(it) }
        return null
    }

    // Already have a line to update
    lineAnnotation?.let { line ->
        //Redraw the line if the number of points changed
        val updatedLine = if (waypointList.size != line.points.size) {
            // The old line is always deleted before redrawing: 3 stored points and 4 waypoints
            // give a new line, while 1 remaining waypoint gives null.
            delete(line)
            //Add a line
            if (waypointList.size > 1) {
                // Width 2.0 overrides the helper's default of 6.0.
                drawSolidLine(
                    context,
                    waypointList.map { waypoint -> waypoint.toPoint() },
                    lineColorRes,
                    2.0
                )
            } else null
        } else {
            //Update the line
            line.points = waypointList.map { waypointInfo -> waypointInfo.toPoint() }
            // With the same count the annotation is reused; update is what makes the manager show
            // the new points.
            update(line)
            line
        }
        // Null here only happens after deletion with a lone waypoint; the draw-new branch below
        // then also returns null.
        if (updatedLine != null) {
            return updatedLine
        }
    }

    // Draw new
    return if (waypointList.size > 1) {
        // A line needs at least two points, so a single waypoint draws nothing.
        drawSolidLine(
            context,
            waypointList.map { waypoint -> waypoint.toPoint() },
            lineColorRes,
            2.0
        )
    } else null
}

//PERIMETER POINTS

/**
 * Draw/Update a points in the perimeter
 * @param context of the Android ops
 * @param pointList list of points to draw on a map
 */
fun PointAnnotationManager.drawPoints(
    context: Context,
    coordinateAnnotations: List<PointAnnotation>?,
    pointList: List<FlightPlanMapPointInfo>
): List<PointAnnotation>? {
    //No points so delete any existing ones

    var updatedPoints: List<PointAnnotation>? = null

    if (pointList.isEmpty()) {
        // deleteAll clears every pin in this manager, not only the ones passed in.
        deleteAll()
        return null
    } else if (coordinateAnnotations != null) {
        // On equal counts pins are updated in place by index, so pointList order must match the
        // order of coordinateAnnotations.
        updatedPoints = if (pointList.size != coordinateAnnotations.size) {
            delete(coordinateAnnotations)
            mutableListOf<PointAnnotation>().also { newList ->
                newList.addAll(drawPoints(context, pointList))
            }.let {
                // An empty creation result is reported as null rather than an empty list.
                if (it.isNotEmpty()) it else null
            }
        } else {
            coordinateAnnotations.apply {
                forEachIndexed { i, point -> point.update(context, pointList[i]) }
            }.also { coordinateAnnotations -> update(coordinateAnnotations) }
        }
    }

    // Also reached when no pins existed yet, which creates one pin per point.
    return if (updatedPoints != null) updatedPoints
    else mutableListOf<PointAnnotation>().also { newList ->
        newList.addAll(drawPoints(context, pointList))
    }.let {
        if (it.isNotEmpty()) it else null
    }
}

//GEO POLYGON

fun PolygonAnnotationManager.drawPolygon(
    context: Context,
    @ColorRes fillColorRes: Int = R.color.blue_material_A400_25_percent,
    polygonAnnotation: PolygonAnnotation?,
    waypointList: List<FlightPlanMapPointInfo>
): PolygonAnnotation? {

    // A polygon needs at least three vertices; with two or fewer, control falls to the deletion
    // below.
    if (waypointList.size > 2) {
        // Already have a polygon to update
        polygonAnnotation?.let { polygon ->
            //Redraw the polygon if the number of points changed
            return if (polygon.points.firstOrNull()?.size != waypointList.size) {
                delete(polygon)
                drawPolygon(
                    waypointList.map { point -> point.toPoint() },
                    context,
                    fillColorRes
                )
            } else {
                //Update the polygon
                polygon.points = listOf(waypointList.map { waypoint -> waypoint.toPoint() })
                // Points are wrapped as a single outer ring, matching how drawPolygon builds it.
                update(polygon)
                polygon
            }
        } ?: run {
            // Draw new
            return drawPolygon(waypointList.map { point -> point.toPoint() }, context, fillColorRes)
        }
    }

    //No path so delete any existing polygon
    return polygonAnnotation?.let {
        // Without an existing polygon this whole expression is null, so nothing is deleted.
        delete(it)
        null
    }
}

private fun PolylineAnnotationManager.drawSolidLine(
    context: Context,
    pointList: List<Point>,
    @ColorRes lineColorRes: Int = ai.evtalix.common.R.color.white,
    lineWidth: Double = 6.0
): PolylineAnnotation {
    // The colour resource is resolved to a colour int through ContextCompat before it is handed to
    // Mapbox.
    return PolylineAnnotationOptions()
        .withPoints(pointList)
        .withLineColor(ContextCompat.getColor(context, lineColorRes))
        .withLineWidth(lineWidth).let { lineAnnotationOptions -> create(lineAnnotationOptions) }
}

private fun PointAnnotationManager.drawPoints(
    context: Context,
    pointList: List<FlightPlanMapPointInfo>
): List<PointAnnotation> {
    return create(
        pointList.map { point ->
            val data = JsonObject()
            // pointId is stored on the pin so that a tapped or dragged pin can be matched back to
            // its waypoint.
            data.addProperty("pointId", point.id)
            // Selected waypoints get the selected pin, and only they can be dragged.
            val bitmap = if (point.isSelected) {
                ContextCompat
                    .getDrawable(context, R.drawable.ic_map_waypoint_pin_selected)?.toBitmap()
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_map_waypoint_pin)?.toBitmap()
            }
            PointAnnotationOptions()
                .withPoint(point.toPoint())
                .withIconImage(bitmap!!)
                .withIconSize(1.0)
                .withDraggable(point.isSelected)
                .withData(data)
        }
    )
}

private fun PolygonAnnotationManager.drawPolygon(
    pointList: List<Point>,
    context: Context,
    @ColorRes fillColorRes: Int = R.color.blue_material_A400_25_percent
): PolygonAnnotation {
    return create(
        PolygonAnnotationOptions()
            .withPoints(listOf(pointList))
            .withFillColor(ContextCompat.getColor(context, fillColorRes))
            .withFillOpacity(20.0)
    )
}


/**
 * Uses the same icon and drag rules as creation, so a reused pin looks like a new one; the caller
 * must still pass it to the manager's update.
 */
private fun PointAnnotation.update(context: Context, waypointInfo: FlightPlanMapPointInfo) {
    isDraggable = waypointInfo.isSelected
    point = waypointInfo.toPoint()
    // Unlike creation, a drawable that fails to load sets a null bitmap here instead of throwing.
    iconImageBitmap = if (waypointInfo.isSelected) {
        ContextCompat.getDrawable(
            context, R.drawable.ic_map_waypoint_pin_selected
        )?.toBitmap()
    } else {
        ContextCompat.getDrawable(
            context, R.drawable.ic_map_waypoint_pin
        )?.toBitmap()
    }
}

/**
 * Draw aircraft icon
 * @param context used to load the aircraft icon
 * @param point of the aircraft
 * @param heading rotation of the aircraft icon
 * @param annotation optional we enter if we already have aircraft icon on the map
 * @return updated aircraft if needed
 */
fun PointAnnotationManager.drawAircraftIcon(
    context: Context,
    point: Point?,
    heading: Double?,
    annotation: PointAnnotation?
): PointAnnotation? {
    // Position and heading are both needed; if either is null the icon is removed and null
    // returned.
    return if (point != null && heading != null) {
        apply {
            // MAP alignment makes the rotation relative to the map rather than the screen; it is
            // set on the manager, so it holds for all its point annotations.
            iconRotationAlignment = IconRotationAlignment.MAP
        }
        annotation?.let {
            // The existing icon is moved and turned in place instead of being recreated.
            it.point = point
            it.iconRotate = heading
            update(it)
            it
        } ?: run {
            // The sort key of 2.0 sets where this icon is drawn among symbols that also have sort
            // keys.
            create(
                PointAnnotationOptions()
                    .withPoint(point)
                    .withIconImage(
                        UIUtils.bitmapFromDrawableRes(
                            context,
                            R.drawable.ic_compass_aircraft
                        )
                    )
                    .withSymbolSortKey(2.0)
                    .withIconRotate(heading)
            )
        }
    } else {
        annotation?.let { delete(it) }
        null
    }
}
