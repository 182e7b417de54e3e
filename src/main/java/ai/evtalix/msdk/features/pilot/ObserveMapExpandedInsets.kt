package ai.evtalix.msdk.features.pilot

import androidx.core.view.ViewCompat

/**
 * Re-dispatches window insets to the mapView whenever the mapExpanded flag changes.
 */
internal suspend fun PilotMapFragment.observeMapExpandedInsets() {
    // The emitted value is unused, and each emission only triggers a fresh insets dispatch.
    viewModel.mapExpanded.collect {
        ViewCompat.requestApplyInsets(mapView)
    }
}
