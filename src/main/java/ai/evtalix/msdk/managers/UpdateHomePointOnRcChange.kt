/*
 * Asks the manager whether the home point should move to the remote controller's location, given
 * the RC signal, GPS state and current home point. If the answer is yes, it requests that update.
 */
package ai.evtalix.msdk.managers

import android.location.Location

import dji.sdk.keyvalue.value.common.LocationCoordinate2D

fun updateHomePointOnRcChange(
    manager: DJIFlightControlManager,
    receivingRcSignal: Boolean,
    gpsAvailable: Boolean,
    rcLocation: LocationCoordinate2D,
    currentHomepointLocation: Location
) {
    val update = manager.shouldUpdateHomepointToRC(
        receivingRcSignal, gpsAvailable, rcLocation, currentHomepointLocation
    )

    if (update) manager.updateHomePointToRcLocationAsync(false)
}
