// Stand-in for Mapbox Maps v11's gestures plugin (a map renderer no registry serves): a run or a test taps
// the map through GesturesPlugin.click, which calls the map-click listeners.
package com.mapbox.maps.plugin.gestures

import com.mapbox.geojson.Point
import com.mapbox.maps.MapView

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

class GesturesPlugin {
    private val mapClickListeners = mutableListOf<OnMapClickListener>()

    fun addOnMapClickListener(listener: OnMapClickListener) {
        mapClickListeners += listener
    }

    /** A tap on the map at [point]: the listeners are asked in turn until one consumes it. */
    fun click(point: Point): Boolean = mapClickListeners.any { it.onMapClick(point) }
}

val MapView.gestures: GesturesPlugin
    get() = getPlugin(GesturesPlugin::class.java) { GesturesPlugin() }
