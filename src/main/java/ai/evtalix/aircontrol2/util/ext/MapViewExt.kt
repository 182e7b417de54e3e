package ai.evtalix.aircontrol2.util.ext

import ai.evtalix.aircontrol2.services.api.mapbox.model.EvtalixMapStyle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.mapbox.maps.MapView
import com.mapbox.maps.Style
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Loads the style at [stylePath]; once loaded, hands it with the current map style to
 * [onStyleLoaded], and again on each map style change while [owner] is started.
 */
fun MapView.observeAndApplyStyle(
    owner: LifecycleOwner,
    stylePath: String,
    mapStyle: StateFlow<EvtalixMapStyle>,
    onStyleLoaded: (Style, EvtalixMapStyle) -> Unit
) {
    mapboxMap.loadStyle(stylePath) { style ->
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mapStyle.collect { onStyleLoaded(style, it) }
            }
        }
    }
}
