// Stand-in for Mapbox Maps v11's attribution plugin (a map renderer no registry serves): keeps its settings.
package com.mapbox.maps.plugin.attribution

import android.view.Gravity
import com.mapbox.maps.MapView

class AttributionSettings {
    var marginRight = 0f
    var position = Gravity.BOTTOM or Gravity.START
}

class AttributionPlugin {
    val settings = AttributionSettings()

    fun updateSettings(block: AttributionSettings.() -> Unit) = settings.block()
}

val MapView.attribution: AttributionPlugin
    get() = getPlugin(AttributionPlugin::class.java) { AttributionPlugin() }
