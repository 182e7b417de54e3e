// Stand-in for Mapbox Maps v11's MapboxMap, camera types and Style (a map renderer no registry serves):
// the map keeps its last camera and style; cameraForCoordinates fits a box in Web Mercator.
package com.mapbox.maps

import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.delegates.MapCameraManagerDelegate
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

data class EdgeInsets(val top: Double, val left: Double, val bottom: Double, val right: Double)

/** The camera as it stands; `center` is what the map shows in the middle of its padded area. */
data class CameraState(val center: Point, val padding: EdgeInsets, val zoom: Double)

/** A camera change: only the set (non-null) parts change the camera. */
class CameraOptions private constructor(val center: Point?, val padding: EdgeInsets?, val zoom: Double?) {
    class Builder {
        private var center: Point? = null
        private var padding: EdgeInsets? = null
        private var zoom: Double? = null

        fun center(center: Point?) = apply { this.center = center }
        fun padding(padding: EdgeInsets?) = apply { this.padding = padding }
        fun zoom(zoom: Double?) = apply { this.zoom = zoom }
        fun build() = CameraOptions(center, padding, zoom)
    }
}

class Style(val styleURI: String) {
    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }
}

class MapboxMap(private val mapView: MapView) : MapCameraManagerDelegate {
    override var cameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0)
        private set

    /** The style last loaded, null before the first. */
    var style: Style? = null
        private set

    override fun setCamera(cameraOptions: CameraOptions) {
        cameraState = CameraState(
            cameraOptions.center ?: cameraState.center,
            cameraOptions.padding ?: cameraState.padding,
            cameraOptions.zoom ?: cameraState.zoom,
        )
    }

    /**
     * The camera that shows every coordinate inside the view less [padding]: the zoom at which the
     * box fills the padded area (at most [MAX_ZOOM]), centred so the box sits in the middle of that
     * area. No coordinates give an empty camera, which changes nothing.
     */
    override fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets): CameraOptions {
        if (coordinates.isEmpty()) return CameraOptions.Builder().build()
        val xs = coordinates.map { (it.longitude() + 180.0) / 360.0 }
        val ys = coordinates.map { (1.0 - ln(tan(PI / 4 + Math.toRadians(it.latitude()) / 2)) / PI) / 2.0 }
        val width = (if (mapView.width > 0) mapView.width else TILE_SIZE.toInt()) - padding.left - padding.right
        val height = (if (mapView.height > 0) mapView.height else TILE_SIZE.toInt()) - padding.top - padding.bottom
        val zoom = min(
            log2(width.coerceAtLeast(1.0) / ((xs.max() - xs.min()) * TILE_SIZE)),
            log2(height.coerceAtLeast(1.0) / ((ys.max() - ys.min()) * TILE_SIZE)),
        ).coerceIn(0.0, MAX_ZOOM)
        // The padded area's middle lies off the view's middle by half the padding difference.
        val worldSize = TILE_SIZE * Math.pow(2.0, zoom)
        val x = (xs.max() + xs.min()) / 2 - (padding.left - padding.right) / 2 / worldSize
        val y = (ys.max() + ys.min()) / 2 - (padding.top - padding.bottom) / 2 / worldSize
        val center = Point.fromLngLat(x * 360.0 - 180.0, Math.toDegrees(2 * atan(exp(PI * (1 - 2 * y))) - PI / 2))
        return CameraOptions.Builder().center(center).zoom(zoom).build()
    }

    /** Applies the style at [style] (a URI) and reports it loaded. */
    fun loadStyle(style: String, onStyleLoaded: Style.OnStyleLoaded? = null) {
        val loaded = Style(style)
        this.style = loaded
        onStyleLoaded?.onStyleLoaded(loaded)
    }

    private companion object {
        const val TILE_SIZE = 512.0
        const val MAX_ZOOM = 22.0
    }
}
