package ai.evtalix.msdk.features.pilot

import com.mapbox.maps.plugin.scalebar.scalebar

/**
 * Collects the map view model's `isMetric` emissions and applies them to the Mapbox scale bar.
 */
internal suspend fun PilotMapFragment.observeMetricUnits() {
    // Every emission overwrites the scale bar's unit setting, and this call suspends until
    // cancelled.
    mapViewModel.isMetric.collect { metric ->
        mapView.scalebar.updateSettings {
            metricUnits = metric
        }
    }
}
