/*
 * Keeps Mapbox point annotations in step with a list of waypoint map points, reusing existing
 * annotations when it can. The public drawWaypoints clears everything on an empty list, updates
 * annotations in place when the count matches, and otherwise deletes and recreates them. Callers
 * keep the returned list and pass it back on the next call.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo

import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

import com.google.gson.JsonObject
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions

/**
 * Returns null when there is nothing drawn, so a null result tells the next call to create fresh
 * annotations.
 */
fun PointAnnotationManager.drawWaypoints(
    context: Context,
    coordinateAnnotations: List<PointAnnotation>?,
    pointList: List<FlightPlanMapPointInfo>
): List<PointAnnotation>? {
    var updatedAnnotations = coordinateAnnotations
    if (pointList.isEmpty()) {
        this.deleteAll()
        return null
    }

    if (updatedAnnotations != null) {
        // A count mismatch cannot be patched index by index, so the old annotations are removed
        // and a full set is created.
        if (pointList.size != updatedAnnotations.size) {
            this.delete(updatedAnnotations)
            updatedAnnotations = buildList { addAll(drawWaypoints(context, pointList)) }.takeIf { it.isNotEmpty() }
        } else {
            // With equal counts each annotation is restyled for the point at its index, and the
            // manager is then told to apply the changes.
            updatedAnnotations.forEachIndexed { index, annotation ->
                annotation.update(context, index, pointList[index])
            }

            this.update(updatedAnnotations)
        }

        // If recreation produced nothing, control falls through to one more create attempt below.
        if (updatedAnnotations != null) {
            return updatedAnnotations
        }
    }

    return buildList { addAll(drawWaypoints(context, pointList)) }.takeIf { it.isNotEmpty() }
}

private fun PointAnnotationManager.drawWaypoints(
    context: Context,
    waypointInfoList: List<FlightPlanMapPointInfo>
): List<PointAnnotation> {
    // The point id goes into the annotation data, so a tapped or dragged annotation can be matched
    // to its waypoint.
    return waypointInfoList.mapIndexed { index, waypointInfo ->
        val pointData = JsonObject()
        pointData.addProperty("pointId", waypointInfo.id)
        val starIcon = if (waypointInfo.isSelected) {
            ContextCompat.getDrawable(context, R.drawable.ic_map_waypoint_pin_selected)?.toBitmap()
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_map_waypoint_pin)?.toBitmap()
        }

        // Labels run S, 2, 3, … so the first point reads S and the third reads 3.
        val waypointIcon = if (index == 0) {
            "S"
        } else {
            (index + 1).toString()
        }

        val textColor = if (waypointInfo.isSelected) {
            ai.evtalix.common.R.color.white
        } else {
            R.color.blue
        }

        PointAnnotationOptions()
            .withPoint(waypointInfo.toPoint())
            .withIconImage(starIcon!!)
            .withIconSize(1.0)
            .withTextField(waypointIcon)
            .withTextColor(ContextCompat.getColor(context, textColor))
            .withDraggable(waypointInfo.isDraggable)
            .withData(pointData)
    }.let { pointAnnotationOptions -> this.create(pointAnnotationOptions) }
}

/**
 * Applies the same icon, label and colour rules as creation, so reused annotations look like new
 * ones.
 */
private fun PointAnnotation.update(context: Context, index: Int, waypointInfo: FlightPlanMapPointInfo) {
    isDraggable = waypointInfo.isDraggable
    point = waypointInfo.toPoint()
    iconImageBitmap = if (waypointInfo.isSelected) {
        ContextCompat.getDrawable(context, R.drawable.ic_map_waypoint_pin_selected)?.toBitmap()
    } else {
        ContextCompat.getDrawable(context, R.drawable.ic_map_waypoint_pin)?.toBitmap()
    }

    textField = if (index == 0) {
        "S"
    } else {
        (index + 1).toString()
    }

    val textColor = if (waypointInfo.isSelected) {
        ai.evtalix.common.R.color.white
    } else {
        R.color.blue
    }

    textColorInt = ContextCompat.getColor(context, textColor)
}
