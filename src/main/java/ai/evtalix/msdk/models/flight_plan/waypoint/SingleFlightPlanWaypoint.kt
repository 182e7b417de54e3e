/*
 * Models one flight-plan waypoint as a value that is replaced rather than changed: every updater
 * funnels through the private update, which builds a new instance with the same geoid height and
 * altitude mode. updateSettings clamps user input into the ranges from FlightPlanConstants before
 * copying, and updateFromGlobalSettings pulls plan-wide values into each field whose useGlobal
 * flag is set. The only mutable state is the private altitude mode, which is written only on
 * freshly built copies. Any speed change is pushed into distance-interval shot actions so their
 * spacing is revalidated against the new speed.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.FlightPlanInputSanitizer
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.FlightPlanMapPointInfo
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.action.SingleWaypointAction
import ai.evtalix.msdk.models.flight_plan.waypoint.action.WaypointActionType

import com.mapbox.geojson.Point

/**
 * Represents an individual waypoint
 */
class SingleFlightPlanWaypoint(
    val actionList: List<SingleWaypointAction>,
    val aircraftYaw: Measurement,
    val aircraftYawMode: WaypointAircraftYawOption,
    val aircraftYawRotationDirection: RotationDirectionType,
    private val geoidHeight: Measurement,
    val gimbalPitch: Measurement,
    val index: Int,
    val latitude: Double,
    val longitude: Double,
    val relativeAltitude: Measurement,
    val speed: Measurement,
    val useGlobalAircraftYaw: Boolean,
    val useGlobalAltitude: Boolean,
    val useGlobalSpeed: Boolean,
    val useGlobalTravelType: Boolean,
    val waypointTravelType: WaypointTravelType,
) {
    /**
     * Blank waypoint at latitude and longitude 0 with every setting following the plan; the
     * altitude mode starts at ALT until updateFromGlobalSettings runs.
     */
    constructor() : this(
        actionList = listOf(),
        aircraftYaw = Measurement(MeasurementUnit.Angle.Degrees, 0.0),
        aircraftYawMode = WaypointAircraftYawOption.ALONG_ROUTE,
        aircraftYawRotationDirection = RotationDirectionType.AUTO,
        geoidHeight = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0),
        gimbalPitch = Measurement(MeasurementUnit.Angle.Degrees, 0.0),
        index = 0,
        longitude = 0.0,
        latitude = 0.0,
        relativeAltitude = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 328.1),
        speed = Measurement(MeasurementUnit.Speed.MilesPerHour, 11.2),
        useGlobalAircraftYaw = true,
        useGlobalAltitude = true,
        useGlobalSpeed = true,
        useGlobalTravelType = true,
        waypointTravelType = WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS
    )

    /**
     * Creates a waypoint at a map point, taking altitude, speed and travel type from the plan and
     * marking all four settings as following the plan; yaw, gimbal and actions start empty or
     * zero.
     */
    constructor(flightPlan: WaypointFlightPlan, geoidHeight: Measurement, index: Int, point: Point) : this(
        actionList = listOf(),
        aircraftYaw = Measurement(MeasurementUnit.Angle.Degrees, 0.0),
        aircraftYawMode = WaypointAircraftYawOption.ALONG_ROUTE,
        aircraftYawRotationDirection = RotationDirectionType.AUTO,
        geoidHeight = geoidHeight,
        gimbalPitch = Measurement(MeasurementUnit.Angle.Degrees, 0.0),
        index = index,
        longitude = point.longitude(),
        latitude = point.latitude(),
        relativeAltitude = flightPlan.relativeAltitude,
        speed = flightPlan.speed,
        useGlobalAircraftYaw = true,
        useGlobalAltitude = true,
        useGlobalSpeed = true,
        useGlobalTravelType = true,
        waypointTravelType = flightPlan.waypointTravelType
    )

    /**
     * Copies every public field from original but swaps in a new geoid height; the altitude mode
     * is not copied, so the copy falls back to ALT until update or updateFromGlobalSettings sets
     * it.
     */
    constructor(geoidHeight: Measurement, original: SingleFlightPlanWaypoint) : this(
        actionList = original.actionList,
        aircraftYaw = original.aircraftYaw,
        aircraftYawMode = original.aircraftYawMode,
        aircraftYawRotationDirection = original.aircraftYawRotationDirection,
        geoidHeight = geoidHeight,
        gimbalPitch = original.gimbalPitch,
        index = original.index,
        longitude = original.longitude,
        latitude = original.latitude,
        relativeAltitude = original.relativeAltitude,
        speed = original.speed,
        useGlobalAircraftYaw = original.useGlobalAircraftYaw,
        useGlobalAltitude = original.useGlobalAltitude,
        useGlobalSpeed = original.useGlobalSpeed,
        useGlobalTravelType = original.useGlobalTravelType,
        waypointTravelType = original.waypointTravelType
    )

    /**
     * Plan-wide altitude mode, which decides whether the geoid height is added to altitude; it is
     * written only by update and updateFromGlobalSettings on the new instance they return.
     */
    private var globalAltitudeMode: WaypointMissionAltitudeModeOption = WaypointMissionAltitudeModeOption.ALT

    /* ------------------------------------------------------
        Getters
    */
    val ellipsoidHeight: Measurement get() {
        // In ASL mode the geoid offset is added, e.g. relative 100 ft with geoid -30 ft gives 70
        // ft; in any other mode the relative altitude is returned unchanged.
        val ellipsoidHeight = if (globalAltitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            this.relativeAltitude.plus(this.geoidHeight)
        } else {
            this.relativeAltitude
        }

        return ellipsoidHeight
    }

    /**
     * Built on each read, in GeoJSON order: longitude first, then latitude.
     */
    val point: Point get() {
        val pointLatLng = Point.fromLngLat(longitude, latitude)
        return pointLatLng
    }

    /* ------------------------------------------------------
        Updaters
    */
    fun updateActions(actionList: List<SingleWaypointAction>): SingleFlightPlanWaypoint {
        return update(actionList = actionList)
    }

    /**
     * Only the index changes; position, settings and the useGlobal flags are carried over by
     * update.
     */
    fun updateCore(index: Int): SingleFlightPlanWaypoint {
        return update(index = index)
    }

    /**
     * Changes only the flags; values stay as they are until updateFromGlobalSettings is next
     * called with the plan.
     */
    fun updateFollowRouteSettings(
        useGlobalAircraftYaw: Boolean = this.useGlobalAircraftYaw,
        useGlobalAltitude: Boolean = this.useGlobalAltitude,
        useGlobalSpeed: Boolean = this.useGlobalSpeed,
        useGlobalTravelType: Boolean = this.useGlobalTravelType
    ): SingleFlightPlanWaypoint {
        return update(
            useGlobalAircraftYaw = useGlobalAircraftYaw,
            useGlobalAltitude = useGlobalAltitude,
            useGlobalSpeed = useGlobalSpeed,
            useGlobalTravelType = useGlobalTravelType
        )
    }

    /**
     * Synchronizes the local settings to the global settings for those that are marked as using the global setting
     */
    fun updateFromGlobalSettings(flightPlan: WaypointFlightPlan): SingleFlightPlanWaypoint {
        // Each of the four flags picks independently between the plan's value and the waypoint's
        // own, so a waypoint can follow the plan for speed while keeping its own altitude.
        val updatedAircraftYaw = if (useGlobalAircraftYaw) {
            flightPlan.aircraftYaw
        } else {
            this.aircraftYawMode
        }

        val updatedAltitude = if (useGlobalAltitude) {
            flightPlan.relativeAltitude
        } else {
            this.relativeAltitude
        }

        val updatedSpeed = if (useGlobalSpeed) {
            flightPlan.speed
        } else {
            this.speed
        }

        val updatedTravelType = if (useGlobalTravelType) {
            flightPlan.waypointTravelType
        } else {
            this.waypointTravelType
        }

        // The action list is rebuilt from the chosen speed, so a plan-wide speed change also
        // revalidates this waypoint's interval-shot distances.
        val updatedWaypoint = update(
            actionList = getUpdatedActionList(updatedSpeed),
            aircraftYawMode = updatedAircraftYaw,
            relativeAltitude = updatedAltitude,
            speed = updatedSpeed,
            waypointTravelType = updatedTravelType
        )

        // Set after update because update copies this waypoint's old mode; this is how a plan's
        // ASL mode reaches ellipsoidHeight and the clamping in updateSettings.
        updatedWaypoint.globalAltitudeMode = flightPlan.altitudeMode
        return updatedWaypoint
    }

    /**
     * Only latitude and longitude come from the map; every other setting is kept.
     */
    fun updateFromMap(mapPointInfo: FlightPlanMapPointInfo): SingleFlightPlanWaypoint {
        return update(latitude = mapPointInfo.latitude, longitude = mapPointInfo.longitude)
    }

    fun updateSettings(
        aircraftYaw: Measurement = this.aircraftYaw,
        aircraftYawMode: WaypointAircraftYawOption = this.aircraftYawMode,
        aircraftYawRotationDirection: RotationDirectionType = this.aircraftYawRotationDirection,
        gimbalPitch: Measurement = this.gimbalPitch,
        latitude: Double = this.latitude,
        longitude: Double = this.longitude,
        relativeAltitude: Measurement = this.relativeAltitude,
        speed: Measurement = this.speed,
        waypointTravelType: WaypointTravelType = this.waypointTravelType
    ): SingleFlightPlanWaypoint {
        // In ASL mode the limit applies to the ellipsoidal height, so the value is shifted by the
        // geoid, clamped and shifted back, e.g. relative 100 ft, geoid -30 ft clamps 70 ft and
        // returns the clamped value plus 30 ft.
        val correctedAltitude = if (globalAltitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            val ellipsoidalAltitude = relativeAltitude.plus(this.geoidHeight)
            val correctedEllipsoidAltitude = FlightPlanInputSanitizer.coerceInEllipsoidalHeight(ellipsoidalAltitude)
            correctedEllipsoidAltitude.minus(this.geoidHeight)
        } else {
            // Outside ASL the relative altitude itself is clamped between the waypoint minimum and
            // the maximum altitude.
            relativeAltitude.getValueWithin(
                FlightPlanConstants.MIN_WAYPOINT_RELATIVE_ALTITUDE,
                FlightPlanConstants.MAX_ALTITUDE
            )
        }
        val correctedSpeed = speed.getValueWithin(
            FlightPlanConstants.MIN_DRONE_SPEED_MPH,
            FlightPlanConstants.MAX_DRONE_SPEED
        )
        // Gimbal pitch and aircraft yaw are coerced into fixed ranges; latitude, longitude and the
        // enum options pass through unchecked.
        val correctedGimbalPitchAngle = gimbalPitch.coerceIn(FlightPlanConstants.MAVIC_3_SERIES_GIMBAL_RANGE)
        val correctedAircraftYaw = aircraftYaw.coerceIn(FlightPlanConstants.AIRCRAFT_YAW_RANGE_DEGREES)
        // Actions are revalidated against the clamped speed, not the requested one, so interval
        // distances match what the waypoint will actually fly.
        return update(
            actionList = getUpdatedActionList(correctedSpeed),
            aircraftYaw = correctedAircraftYaw,
            aircraftYawMode = aircraftYawMode,
            aircraftYawRotationDirection = aircraftYawRotationDirection,
            gimbalPitch = correctedGimbalPitchAngle,
            latitude = latitude,
            longitude = longitude,
            relativeAltitude = correctedAltitude,
            speed = correctedSpeed,
            waypointTravelType = waypointTravelType
        )
    }

    /**
     * Allows all data to be altered but we offer specific options above for updating flight plan settings.
     */
    private fun update(
        actionList: List<SingleWaypointAction> = this.actionList,
        aircraftYaw: Measurement = this.aircraftYaw,
        aircraftYawMode: WaypointAircraftYawOption = this.aircraftYawMode,
        aircraftYawRotationDirection: RotationDirectionType = this.aircraftYawRotationDirection,
        gimbalPitch: Measurement = this.gimbalPitch,
        index: Int = this.index,
        latitude: Double = this.latitude,
        longitude: Double = this.longitude,
        relativeAltitude: Measurement = this.relativeAltitude,
        speed: Measurement = this.speed,
        useGlobalAircraftYaw: Boolean = this.useGlobalAircraftYaw,
        useGlobalAltitude: Boolean = this.useGlobalAltitude,
        useGlobalSpeed: Boolean = this.useGlobalSpeed,
        useGlobalTravelType: Boolean = this.useGlobalTravelType,
        waypointTravelType: WaypointTravelType = this.waypointTravelType
    ): SingleFlightPlanWaypoint {
        // Geoid height always comes from this instance; no public updater can change it, only the
        // copy constructor can.
        val newWaypoint = SingleFlightPlanWaypoint(
            actionList = actionList,
            aircraftYaw = aircraftYaw,
            aircraftYawMode = aircraftYawMode,
            aircraftYawRotationDirection = aircraftYawRotationDirection,
            geoidHeight = geoidHeight,
            gimbalPitch = gimbalPitch,
            index = index,
            latitude = latitude,
            longitude = longitude,
            relativeAltitude = relativeAltitude,
            speed = speed,
            useGlobalAircraftYaw = useGlobalAircraftYaw,
            useGlobalAltitude = useGlobalAltitude,
            useGlobalSpeed = useGlobalSpeed,
            useGlobalTravelType = useGlobalTravelType,
            waypointTravelType = waypointTravelType
        )

        // Carries the altitude mode forward so a later updater does not fall back to ALT.
        newWaypoint.globalAltitudeMode = this.globalAltitudeMode
        return newWaypoint
    }

    /**
     * Only DISTANCE_INTERVAL_SHOT actions that carry a distance in intData1 are recomputed for the
     * new speed; every other action, including interval shots with a null payload, is returned as
     * is and order is kept.
     */
    private fun getUpdatedActionList(newSpeed: Measurement): List<SingleWaypointAction> {
        return this.actionList.map { action ->
            var updatedAction = action
            val payload = action.intData1
            if (updatedAction.type == WaypointActionType.DISTANCE_INTERVAL_SHOT && payload != null) {
                val validatedDistance = FlightPlanConstants.getValidIntervalDistance(
                    originalDistanceInterval = payload,
                    speed = newSpeed
                )

                updatedAction = updatedAction.updateIntData(validatedDistance)
            }

            updatedAction
        }
    }
}
