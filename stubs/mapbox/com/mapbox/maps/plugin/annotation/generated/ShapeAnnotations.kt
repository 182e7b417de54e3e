// Stand-in for Mapbox Maps v11's circle, polyline and polygon annotations (a map renderer no registry
// serves): kept in their managers, nothing is drawn.
package com.mapbox.maps.plugin.annotation.generated

import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

/**
 * Each manager's build hands its id to the options' build, which copies the options' fields onto a
 * new annotation, and each create extension adds its new manager to the plugin's managers. A
 * polyline or polygon built without withPoints gets an empty geometry here, whereas Mapbox throws
 * when the geometry was never set.
 */
class CircleAnnotation(id: Long, point: Point) : Annotation<Point>(id, point) {
    var point: Point
        get() = geometry
        set(value) { geometry = value }
    var circleRadius: Double? = null
    var circleColorInt: Int? = null
}

class CircleAnnotationOptions {
    private var point: Point? = null
    private var circleRadius: Double? = null
    private var circleColor: Int? = null

    fun withPoint(point: Point) = apply { this.point = point }
    fun withCircleRadius(circleRadius: Double) = apply { this.circleRadius = circleRadius }
    fun withCircleColor(circleColor: Int) = apply { this.circleColor = circleColor }

    internal fun build(id: Long) = CircleAnnotation(id, requireNotNull(point) { "point is required" }).also {
        it.circleRadius = circleRadius
        it.circleColorInt = circleColor
    }
}

class CircleAnnotationManager : AnnotationManager<Point, CircleAnnotation, CircleAnnotationOptions>() {
    override fun build(id: Long, options: CircleAnnotationOptions) = options.build(id)
}

class PolylineAnnotation(id: Long, line: LineString) : Annotation<LineString>(id, line) {
    var points: List<Point>
        get() = geometry.coordinates()
        set(value) { geometry = LineString.fromLngLats(value) }
    var lineColorInt: Int? = null
    var lineWidth: Double? = null
}

class PolylineAnnotationOptions {
    private var points: List<Point> = emptyList()
    private var lineColor: Int? = null
    private var lineWidth: Double? = null

    fun withPoints(points: List<Point>) = apply { this.points = points }
    fun withLineColor(lineColor: Int) = apply { this.lineColor = lineColor }
    fun withLineWidth(lineWidth: Double) = apply { this.lineWidth = lineWidth }

    internal fun build(id: Long) = PolylineAnnotation(id, LineString.fromLngLats(points)).also {
        it.lineColorInt = lineColor
        it.lineWidth = lineWidth
    }
}

class PolylineAnnotationManager : AnnotationManager<LineString, PolylineAnnotation, PolylineAnnotationOptions>() {
    override fun build(id: Long, options: PolylineAnnotationOptions) = options.build(id)
}

class PolygonAnnotation(id: Long, polygon: Polygon) : Annotation<Polygon>(id, polygon) {
    var points: List<List<Point>>
        get() = geometry.coordinates()
        set(value) { geometry = Polygon.fromLngLats(value) }
    var fillColorInt: Int? = null
    var fillOpacity: Double? = null
}

class PolygonAnnotationOptions {
    private var points: List<List<Point>> = emptyList()
    private var fillColor: Int? = null
    private var fillOpacity: Double? = null

    fun withPoints(points: List<List<Point>>) = apply { this.points = points }
    fun withFillColor(fillColor: Int) = apply { this.fillColor = fillColor }
    fun withFillOpacity(fillOpacity: Double) = apply { this.fillOpacity = fillOpacity }

    internal fun build(id: Long) = PolygonAnnotation(id, Polygon.fromLngLats(points)).also {
        it.fillColorInt = fillColor
        it.fillOpacity = fillOpacity
    }
}

class PolygonAnnotationManager : AnnotationManager<Polygon, PolygonAnnotation, PolygonAnnotationOptions>() {
    override fun build(id: Long, options: PolygonAnnotationOptions) = options.build(id)
}

/**
 * Mapbox's create-manager extensions accept an optional AnnotationConfig, but these take no
 * argument.
 */
fun AnnotationPlugin.createCircleAnnotationManager() = CircleAnnotationManager().also { managers += it }

fun AnnotationPlugin.createPolylineAnnotationManager() = PolylineAnnotationManager().also { managers += it }

fun AnnotationPlugin.createPolygonAnnotationManager() = PolygonAnnotationManager().also { managers += it }
