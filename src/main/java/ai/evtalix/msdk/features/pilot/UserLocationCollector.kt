/*
 * Centres the map camera on the user's first known location by posting a one-shot event. Later
 * locations and null locations are ignored.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import android.location.Location
import com.mapbox.geojson.Point
import kotlinx.coroutines.flow.FlowCollector

internal class UserLocationCollector(
    private val fragment: PilotMapFragment
) : FlowCollector<Location?> {

    override suspend fun emit(userLocation: Location?) {
        // A null location returns before the flag is set, so the camera still moves on the first
        // non-null location.
        val latitude:Double = userLocation?.latitude ?: return
        val longitude:Double = userLocation.longitude

        // Move the camera to the user's location only once; the flag prevents later reassignment.
        if(!fragment.viewModel.hasCollectedUserLocation) {
            // Point.fromLngLat takes longitude first, and postValue lets this run from a coroutine
            // that is not on the main thread.
            fragment.viewModel.cameraLocation.postValue(SingleEvent(Point.fromLngLat(longitude, latitude)))
            fragment.viewModel.hasCollectedUserLocation = true
        }
    }
}
