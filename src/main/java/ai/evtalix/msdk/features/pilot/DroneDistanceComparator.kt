/*
 * Orders flight plans by how close each plan's start point lies to a fixed drone location, nearest
 * first. Both distances use Turf's great-circle distance to the same drone point, so only their
 * relative size matters, not the unit; equal distances compare as ties.
 */
package ai.evtalix.msdk.features.pilot

import ai.evtalix.aircontrol2.feature.flight_plan.room.FlightPlanEntity
import ai.evtalix.msdk.ext.toPoint
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfMeasurement
import dji.sdk.keyvalue.value.common.LocationCoordinate3D

class DroneDistanceComparator(private val droneLocation: LocationCoordinate3D) :
    Comparator<FlightPlanEntity> {

    override fun compare(a: FlightPlanEntity, b: FlightPlanEntity) =
        compareValues(
            TurfMeasurement.distance(
                Point.fromLngLat(a.extraData.startLongitude, a.extraData.startLatitude),
                droneLocation.toPoint(),
            ),
            TurfMeasurement.distance(
                Point.fromLngLat(b.extraData.startLongitude, b.extraData.startLatitude),
                droneLocation.toPoint(),
            ),
        )
}
