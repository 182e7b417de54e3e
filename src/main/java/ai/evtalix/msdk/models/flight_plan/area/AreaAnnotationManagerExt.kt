/*
 * Keeps Mapbox point annotations in step with a list of flight plan map points, one marker per
 * point. The caller holds the returned list and passes it back on the next call. The function then
 * either rebuilds all markers when the count changes or edits the existing ones in place by index.
 * Selected points get their own icon and a label character; the others get a plain icon with empty
 * text.
 */
package ai.evtalix.msdk.models.flight_plan.area

import ai.evtalix.aircontrol2.R
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.gson.JsonObject
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions

fun PointAnnotationManager.drawStartPointOptions(
    context: Context,
    currentPointList: List<PointAnnotation>?,
    mapPoints: List<FlightPlanMapPointInfo>
): List<PointAnnotation>? {
    // Removes every annotation this manager holds, not only those in currentPointList, and returns
    // null so that the next call builds from scratch.
    if (mapPoints.isEmpty()) {
        this.deleteAll()
        return null
    } else {
        if (currentPointList == null) {
            val newPoints = mapPoints.map {
                val data = JsonObject().apply {
                    // Attaches the point id to the annotation as JSON data.
                    addProperty("pointId", it.id)
                }
                this.create(
                    PointAnnotationOptions()
                        .withPoint(it.toPoint())
                        .withIconImage(ContextCompat.getDrawable(context, if (it.isSelected) R.drawable.ic_map_area_start else R.drawable.ic_map_start_point_option)?.toBitmap()!!)
                        .withIconSize(1.0)
                        .withTextField(if (it.isSelected) context.getString(R.string.flight_plans_selected_waypoint_char) else "")
                        .withTextColor(ContextCompat.getColor(context, ai.evtalix.common.R.color.white))
                        .withDraggable(false)
                        .withData(data)
                )
            }
            return newPoints
        } else {
            // A count mismatch cannot be paired by index, so the old markers are deleted and a
            // fresh set is created; for example, 4 markers for 5 points gives 5 new annotations.
            if (currentPointList.size != mapPoints.size) {
                this.delete(currentPointList)
                val newPoints = mapPoints.map {
                    val data = JsonObject().apply {
                        addProperty("pointId", it.id)
                    }
                    this.create(
                        PointAnnotationOptions()
                            .withPoint(it.toPoint())
                            .withIconImage(ContextCompat.getDrawable(context, if (it.isSelected) R.drawable.ic_map_area_start else R.drawable.ic_map_start_point_option)?.toBitmap()!!)
                            .withIconSize(1.0)
                            .withTextField(if (it.isSelected) context.getString(R.string.flight_plans_selected_waypoint_char) else "")
                            .withTextColor(ContextCompat.getColor(context, ai.evtalix.common.R.color.white))
                            .withDraggable(false)
                            .withData(data)
                    )
                }
                return newPoints
            } else {
                // With equal counts, entry i of currentPointList is paired with mapPoints[i], so a
                // moved or reselected point reuses its annotation instead of being recreated.
                currentPointList.forEachIndexed { index, point ->
                    val match = mapPoints[index]
                    point.point = match.toPoint()
                    point.iconImageBitmap = ContextCompat.getDrawable(context, if (match.isSelected) R.drawable.ic_map_area_start else R.drawable.ic_map_start_point_option)?.toBitmap()
                    point.textField = if (match.isSelected) context.getString(R.string.flight_plans_selected_waypoint_char) else ""
                }
                // Changes made to the annotation objects reach the map only after this batch
                // update.
                update(currentPointList)
                return currentPointList
            }
        }
    }
}
