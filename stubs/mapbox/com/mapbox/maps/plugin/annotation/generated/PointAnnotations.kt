// Stand-in for Mapbox Maps v11's point annotations (a map renderer no registry serves): a run or a test
// taps or drags an annotation through PointAnnotationManager.click/drag, which call the listeners.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.google.gson.JsonElement
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationManager
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotation(id: Long, point: Point) : Annotation<Point>(id, point) {
    var point: Point
        get() = geometry
        set(value) { geometry = value }
    var iconImageBitmap: Bitmap? = null
    var iconRotate: Double? = null
    var iconSize: Double? = null
    var symbolSortKey: Double? = null
    var textField: String? = null
    var textColorInt: Int? = null
}

class PointAnnotationOptions {
    private var point: Point? = null
    private var iconImage: Bitmap? = null
    private var iconRotate: Double? = null
    private var iconSize: Double? = null
    private var symbolSortKey: Double? = null
    private var textField: String? = null
    private var textColor: Int? = null
    private var draggable = false
    private var data: JsonElement? = null

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(iconImage: Bitmap) = apply { this.iconImage = iconImage }
    fun withIconRotate(iconRotate: Double) = apply { this.iconRotate = iconRotate }
    fun withIconSize(iconSize: Double) = apply { this.iconSize = iconSize }
    fun withSymbolSortKey(symbolSortKey: Double) = apply { this.symbolSortKey = symbolSortKey }
    fun withTextField(textField: String) = apply { this.textField = textField }
    fun withTextColor(textColor: Int) = apply { this.textColor = textColor }
    fun withDraggable(draggable: Boolean) = apply { this.draggable = draggable }
    fun withData(data: JsonElement) = apply { this.data = data }

    internal fun build(id: Long) = PointAnnotation(id, requireNotNull(point) { "point is required" }).also {
        it.iconImageBitmap = iconImage
        it.iconRotate = iconRotate
        it.iconSize = iconSize
        it.symbolSortKey = symbolSortKey
        it.textField = textField
        it.textColorInt = textColor
        it.isDraggable = draggable
        it.data = data
    }
}

fun interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

interface OnPointAnnotationDragListener {
    fun onAnnotationDragStarted(annotation: Annotation<*>)
    fun onAnnotationDrag(annotation: Annotation<*>)
    fun onAnnotationDragFinished(annotation: Annotation<*>)
}

class PointAnnotationManager : AnnotationManager<Point, PointAnnotation, PointAnnotationOptions>() {
    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()
    private val dragListeners = mutableListOf<OnPointAnnotationDragListener>()

    /** Applies to every icon of this manager. */
    var iconRotationAlignment: IconRotationAlignment? = null

    override fun build(id: Long, options: PointAnnotationOptions) = options.build(id)

    fun addClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners += listener
    }

    fun addDragListener(listener: OnPointAnnotationDragListener) {
        dragListeners += listener
    }

    /**
     * A tap on [annotation]: the click listeners are asked in turn until one consumes it. Returns
     * whether one did; a tap on an annotation not on the map reaches no listener.
     */
    fun click(annotation: PointAnnotation): Boolean =
        annotations.any { it.id == annotation.id } && clickListeners.any { it.onAnnotationClick(annotation) }

    /**
     * A finger dragging [annotation] to [point]: the listeners hear the drag start, the annotation
     * moves, they hear the move and the end. Annotations not draggable or not on the map stay put.
     */
    fun drag(annotation: PointAnnotation, point: Point) {
        if (!annotation.isDraggable || annotations.none { it.id == annotation.id }) return
        dragListeners.forEach { it.onAnnotationDragStarted(annotation) }
        annotation.point = point
        dragListeners.forEach { it.onAnnotationDrag(annotation) }
        dragListeners.forEach { it.onAnnotationDragFinished(annotation) }
    }
}

fun AnnotationPlugin.createPointAnnotationManager() = PointAnnotationManager().also { managers += it }
