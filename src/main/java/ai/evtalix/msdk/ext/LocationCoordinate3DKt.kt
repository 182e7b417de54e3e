/*
 * Builds a Mapbox Point in GeoJSON longitude-latitude order, dropping altitude.
 */
package ai.evtalix.msdk.ext

import com.mapbox.geojson.Point
import dji.sdk.keyvalue.value.common.LocationCoordinate3D

fun LocationCoordinate3D.toPoint(): Point {
    return Point.fromLngLat(longitude, latitude)
}
