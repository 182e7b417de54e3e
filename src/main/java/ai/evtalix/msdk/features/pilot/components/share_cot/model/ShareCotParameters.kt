/*
 * Input for QR generation, where only url is encoded into the image.
 */
package ai.evtalix.msdk.features.pilot.components.share_cot.model

import com.mapbox.geojson.Point

data class ShareCotParameters(val url: String, val point: Point)
