package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.map.model.MapStyleEvent
import ai.evtalix.aircontrol2.util.ext.observeAndApplyStyle

/**
 * Collects [MapStyleEvent]s emitted by the map view model and applies the requested style path.
 */
internal suspend fun PilotMapFragment.observeMapStyleEvents() {
    // Suspends until cancelled, and any event other than StyleUpdate is ignored.
    mapViewModel.mapStyleEvent.collect { event ->
        if (event is MapStyleEvent.StyleUpdate) {
            // Passing viewLifecycleOwner ties the style observation to the fragment's view, not to
            // the fragment itself.
            mapView.observeAndApplyStyle(
                viewLifecycleOwner,
                event.stylePath,
                mapViewModel.mapStyle,
            ) { _, _ ->
                // no-op; style was applied via observeAndApplyStyle
            }
        }
    }
}
