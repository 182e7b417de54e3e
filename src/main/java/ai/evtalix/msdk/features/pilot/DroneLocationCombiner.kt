/*
 * Converts each drone location into a map point and passes it, together with the heading, to the
 * fragment. A null location becomes a null point, and the heading still goes through.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.msdk.ext.toPoint
import dji.sdk.keyvalue.value.common.LocationCoordinate3D

internal class DroneLocationCombiner(
    private val fragment: PilotMapFragment
) : suspend (LocationCoordinate3D?, Double?) -> Unit {
    override suspend fun invoke(
        location: LocationCoordinate3D?,
        heading: Double?
    ) {
        fragment.handleDroneLocationChange(location?.toPoint(), heading)
    }
}
