/*
 * Builds an SDK 2D coordinate from an Android Location.
 */
package ai.evtalix.msdk.ext

import android.location.Location
import dji.sdk.keyvalue.value.common.LocationCoordinate2D

/**
 * Only latitude and longitude are copied; altitude, accuracy and time are left behind.
 */
fun Location.toLocationCoordinate2D(): LocationCoordinate2D {
    return LocationCoordinate2D().apply {
        latitude = this@toLocationCoordinate2D.latitude
        longitude = this@toLocationCoordinate2D.longitude
    }
}
