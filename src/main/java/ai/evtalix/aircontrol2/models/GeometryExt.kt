package ai.evtalix.aircontrol2.models

import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon

/** The polygon's outer ring; empty for a polygon without rings. */
fun Polygon.toPoints(): List<Point> = coordinates().firstOrNull().orEmpty()
