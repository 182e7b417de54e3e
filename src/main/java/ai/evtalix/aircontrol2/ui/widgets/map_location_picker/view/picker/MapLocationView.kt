/*
 * Shows MapLocationFragment full-size inside a titled scaffold with a back action, passing the
 * current point's latitude and longitude as fragment arguments. A fragment result listener under
 * the "MapPickerFragment" key feeds each result bundle to handleResult. That function picks a
 * branch from the bundle's "responseType" string: open search, confirm a point with an optional
 * address, or report an updated point. Coordinates come back as separate latitude and longitude
 * doubles and are rebuilt into a Point in longitude-latitude order.
 */
package ai.evtalix.aircontrol2.ui.widgets.map_location_picker.view.picker

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.ui.compose.EvtalixScaffoldWithNavigation

import android.os.Bundle

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState

import com.mapbox.geojson.Point

@Composable
fun MapLocationPickerView(
    currentPoint: Point?,
    onPointUpdated:(Point) -> Unit,
    onConfirm: (Point, String?) -> Unit,
    onOpenSearch: () -> Unit,
    onBack: () -> Unit
) {
    EvtalixScaffoldWithNavigation(
        title = stringResource(R.string.update_location),
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // When currentPoint is null, both entries are null, so the fragment gets no starting
            // coordinates.
            val bundle = bundleOf(
                "pointLat" to currentPoint?.latitude(),
                "pointLong" to currentPoint?.longitude()
            )
            // Keyed on the three callbacks, remember keeps the same onUpdate lambda across
            // recompositions until one of them changes. AndroidFragment calls it with the fragment
            // instance.
            val onUpdate: (MapLocationFragment) -> Unit = remember(onOpenSearch, onConfirm, onPointUpdated) {
                {
                    // Registering again for the same key replaces the earlier listener, so results
                    // always reach the latest callbacks.
                    it.setFragmentResultListener("MapPickerFragment") { _, bundle ->
                        handleResult(bundle, onOpenSearch, onConfirm, onPointUpdated)
                    }
                }
            }
            // weight(1f) gives the fragment the Column's remaining height.
            AndroidFragment<MapLocationFragment>(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                fragmentState = rememberFragmentState(),
                arguments = bundle,
                onUpdate = onUpdate
            )
        }
    }
}

/**
 * A missing or unrecognised responseType matches no branch, so nothing is called.
 */
private fun handleResult(
    bundle: Bundle,
    onOpenSearch: () -> Unit,
    onConfirm: (Point, String?) -> Unit,
    onPointUpdated: (Point) -> Unit
) {
    when (bundle.getString("responseType")) {
        "search" -> {
            onOpenSearch()
        }
        "confirm" -> {
            // A missing coordinate reads as -1.0. If either coordinate has that value,
            // handleResult returns without calling onConfirm, and the address may be null.
            bundle.getDouble("pointResultLat", -1.0).let { lat ->
                bundle.getDouble("pointResultLong", -1.0).let { lng ->
                    val address = bundle.getString("pointResultAddress", null)
                    if (lat == -1.0 || lng == -1.0) return
                    // fromLngLat takes longitude first: lat 52.5 and lng 13.4 become
                    // fromLngLat(13.4, 52.5).
                    val point = Point.fromLngLat(lng, lat)
                    onConfirm(point, address)
                }
            }
        }
        "update" -> {
            // This uses the same -1.0 check as confirm but reads no address.
            bundle.getDouble("pointResultLat", -1.0).let { lat ->
                bundle.getDouble("pointResultLong", -1.0).let { lng ->
                    if (lat == -1.0 || lng == -1.0) return
                    onPointUpdated(Point.fromLngLat(lng, lat))
                }
            }
        }
    }
}
