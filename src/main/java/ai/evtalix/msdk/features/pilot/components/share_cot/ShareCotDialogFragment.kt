/*
 * Shows ShareCotView in a dialog fragment. newInstance stores the coordinates and URL in the
 * arguments bundle, onCreate rebuilds ShareCotParameters from that bundle, and Content passes the
 * parameters to ShareCotView under EvtalixTheme, dismissing the dialog when the view asks.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot

import ai.evtalix.aircontrol2.theme.EvtalixTheme
import ai.evtalix.aircontrol2.ui.compose.ComposeDialogFragment
import ai.evtalix.msdk.features.pilot.components.share_cot.model.ShareCotParameters

import android.os.Bundle

import androidx.compose.runtime.Composable

import com.mapbox.geojson.Point

class ShareCotDialogFragment: ComposeDialogFragment() {

    companion object {
        fun newInstance(latitude: Double, longitude: Double, url: String): ShareCotDialogFragment {
            return ShareCotDialogFragment().apply {
                arguments = Bundle().apply {
                    putDouble("latitude", latitude)
                    putDouble("longitude", longitude)
                    putString("url", url)
                }
            }
        }
    }

    /**
     * Assigned in onCreate, so Content must not run before onCreate.
     */
    private lateinit var parameters: ShareCotParameters

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle falls back to 0.0, and getDouble also returns 0.0 for a missing key.
        val latitude = arguments?.getDouble("latitude") ?: 0.0
        val longitude = arguments?.getDouble("longitude") ?: 0.0
        // A null bundle or a missing url key gives an empty string.
        val url = arguments?.getString("url") ?: ""
        // fromLngLat takes longitude first, so the two stored values are swapped relative to
        // newInstance's parameter order.
        val center = Point.fromLngLat(longitude, latitude)
        parameters = ShareCotParameters(url, center)
    }

    @Composable
    override fun Content() {
        EvtalixTheme {
            ShareCotView(parameters) { dismiss() }
        }
    }
}
