// Stand-in for Mapbox Maps v11's logo plugin (a map renderer no registry serves): keeps its settings.
package com.mapbox.maps.plugin.logo

import android.view.Gravity
import com.mapbox.maps.MapView

class LogoSettings {
    var marginRight = 0f
    var position = Gravity.BOTTOM or Gravity.START
}

class LogoPlugin {
    val settings = LogoSettings()

    fun updateSettings(block: LogoSettings.() -> Unit) = settings.block()
}

val MapView.logo: LogoPlugin
    get() = getPlugin(LogoPlugin::class.java) { LogoPlugin() }
