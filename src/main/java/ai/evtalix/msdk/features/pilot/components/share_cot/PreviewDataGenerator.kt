/*
 * Builds one fixed sample ShareCotParameters for previews from a single point and its Google Maps
 * link.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot

import ai.evtalix.aircontrol2.util.ShareLocationHelper
import ai.evtalix.aircontrol2.util.ShareLocationProvider
import ai.evtalix.msdk.features.pilot.components.share_cot.model.ShareCotParameters
import com.mapbox.geojson.Point

/**
 * Sample data for the share-COT previews.
 */
internal object PreviewDataGenerator {
    fun createShareCotParameter(): ShareCotParameters {
        // Point.fromLngLat takes longitude first, so this is longitude -122.4194 and latitude
        // 37.7749.
        val point = Point.fromLngLat(-122.4194, 37.7749)
        return ShareCotParameters(
            ShareLocationHelper.getUrl(ShareLocationProvider.GOOGLE_MAPS, point.latitude(), point.longitude()),
            point,
        )
    }
}
