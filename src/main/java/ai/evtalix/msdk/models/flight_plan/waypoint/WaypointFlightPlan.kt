/*
 * Holds the settings of one waypoint mission as a value that is never edited in place: each public
 * update method takes only the settings it changes, fills the rest from the current instance, and
 * hands them to the private update, which builds a new plan. geoidHeight is the one mutable
 * property and is not a constructor argument, so update copies it onto every new instance by hand.
 * updateGlobalSettings is the only path that clamps values, and the only one that keeps the
 * relative and ellipsoid heights in step through geoidHeight. For ASL plans, geoidHeight therefore
 * needs its real value before that call, or the default of zero feet makes the two heights equal.
 */
package ai.evtalix.msdk.models.flight_plan.waypoint

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.features.flight_plan.FlightPlanInputSanitizer
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.MissionCompletionOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionAltitudeModeOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointMissionCameraModelOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.xml.MissionConfigXml

import java.util.UUID

/**
 * Parameters for a waypoint flight plan mission.
 */
class WaypointFlightPlan(
    val aircraftYaw: WaypointAircraftYawOption,
    val altitudeMode: WaypointMissionAltitudeModeOption,
    val climbToStartEnabled: Boolean,
    val createdTimestamp: Long,
    val gimbalControlOption: GimbalControlOption,
    val id: String,
    val lastModifiedTimestamp: Long,
    val missionCompletionOption: MissionCompletionOption,
    val name: String,
    val relativeAltitude: Measurement,
    val relativeEllipsoidHeight: Measurement,
    val safeTakeoffAltitude: Measurement,
    val selectedCameraModel: WaypointMissionCameraModelOption,
    val speed: Measurement,
    val waypointTravelType: WaypointTravelType,

    ) {

    /**
     * Builds a starting plan: each call draws a fresh random id, both timestamps are zero, and
     * both height fields start from the same constant, which matches the default geoidHeight of
     * zero.
     */
    constructor() : this(
            aircraftYaw = WaypointAircraftYawOption.ALONG_ROUTE,
            altitudeMode = WaypointMissionAltitudeModeOption.ALT,
            climbToStartEnabled = false,
            createdTimestamp = 0,
            gimbalControlOption = GimbalControlOption.MANUAL,
            id = UUID.randomUUID().toString(),
            lastModifiedTimestamp = 0,
            missionCompletionOption = MissionCompletionOption.RTH,
            name = "Waypoint1",
            relativeAltitude = INITIAL_RELATIVE_ALTITUDE_FT,
            relativeEllipsoidHeight = INITIAL_RELATIVE_ALTITUDE_FT,
            safeTakeoffAltitude = INITIAL_SAFE_TAKEOFF_ALTITUDE,
            selectedCameraModel = WaypointMissionCameraModelOption.MAVIC_3E,
            speed = Measurement(MeasurementUnit.Speed.MilesPerHour, 11.2),
            waypointTravelType = WaypointTravelType.STRAIGHT_ROUTE_WITH_STOPS)

    /**
     * Set from outside after construction; the constructor never receives it, so a plan built
     * directly always starts at zero feet here until a caller assigns it.
     */
    var geoidHeight: Measurement = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 0.0)


    /**
     * Changes only identity and timestamp fields; nothing here is clamped or recomputed, and all
     * flight settings and geoidHeight carry over unchanged.
     */
    fun updateCore(
            createdTimestamp: Long = this.createdTimestamp,
            id: String = this.id,
            lastModifiedTimestamp: Long = this.lastModifiedTimestamp,
            name: String = this.name
    ): WaypointFlightPlan {
        return update(
                createdTimestamp = createdTimestamp,
                id = id,
                lastModifiedTimestamp = lastModifiedTimestamp,
                name = name)
    }

    /**
     * Copies four fields from parsed mission config; unlike updateGlobalSettings, the safe takeoff
     * height is taken as given, with no clamping.
     */
    fun updateFromMissionConfig(missionConfigXml: MissionConfigXml): WaypointFlightPlan {
        return update(
                climbToStartEnabled = missionConfigXml.climbToStartEnabled,
                missionCompletionOption = missionConfigXml.missionCompletionOption,
                safeTakeoffAltitude = missionConfigXml.safeTakeoffHeight,
                selectedCameraModel = missionConfigXml.selectedCameraModel)
    }

    /**
     * The current altitudeMode picks the branch below; it is not a parameter here, so changing the
     * mode goes through updatePayload first. Any parameter left out keeps its current value, but
     * it is still clamped on the way through.
     */
    fun updateGlobalSettings(
            aircraftYaw: WaypointAircraftYawOption = this.aircraftYaw,
            climbToStartEnabled: Boolean = this.climbToStartEnabled,
            gimbalControlOption: GimbalControlOption = this.gimbalControlOption,
            missionCompletionOption: MissionCompletionOption = this.missionCompletionOption,
            relativeAltitude: Measurement = this.relativeAltitude,
            safeTakeoffAltitude: Measurement = this.safeTakeoffAltitude,
            speed: Measurement = this.speed,
            waypointTravelType: WaypointTravelType = this.waypointTravelType
    ): WaypointFlightPlan {
        // If either relative or absolute altitude changes, the other value changes based
        // on geoid height.
        val newRelativeAltitude: Measurement
        val newEllipsoidAltitude: Measurement
        // In ASL mode the clamp applies to the absolute height, and relative is then derived back
        // from it. Example: relative 300 ft with geoid 100 ft gives 400 ft absolute; if that is
        // within range, relative stays 300, and if the sanitizer lowers it to some limit L,
        // relative becomes L minus 100.
        if (altitudeMode == WaypointMissionAltitudeModeOption.ASL) {
            val absoluteAltitude = (relativeAltitude + geoidHeight)
            newEllipsoidAltitude = FlightPlanInputSanitizer.coerceInEllipsoidalHeight(absoluteAltitude)
            newRelativeAltitude = newEllipsoidAltitude - geoidHeight
        } else {
            // Outside ASL the geoid is ignored: only the relative height is clamped, and the
            // ellipsoid field simply mirrors it.
            newRelativeAltitude = FlightPlanInputSanitizer.coerceInWaypointRelativeHeight(relativeAltitude)
            newEllipsoidAltitude = newRelativeAltitude
        }

        // Safe takeoff altitude and speed are bounded by fixed constants, so out-of-range input is
        // pulled to the nearest bound instead of being rejected.
        return update(
                aircraftYaw = aircraftYaw,
                climbToStartEnabled = climbToStartEnabled,
                gimbalControlOption = gimbalControlOption,
                missionCompletionOption = missionCompletionOption,
                relativeAltitude = newRelativeAltitude,
                relativeEllipsoidHeight = newEllipsoidAltitude,
                safeTakeoffAltitude = safeTakeoffAltitude.getValueWithin(
                        FlightPlanConstants.MIN_SAFE_TAKEOFF_ALTITUDE,
                        FlightPlanConstants.MAX_ALTITUDE
                ),
                speed = speed.getValueWithin(
                        FlightPlanConstants.MIN_DRONE_SPEED_MPH,
                        FlightPlanConstants.MAX_DRONE_SPEED),
                waypointTravelType = waypointTravelType)
    }

    /**
     * Switching altitudeMode here leaves both height fields as they are; they are only brought
     * back in line on the next updateGlobalSettings call.
     */
    fun updatePayload(
            altitudeMode: WaypointMissionAltitudeModeOption = this.altitudeMode,
            selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel,
    ): WaypointFlightPlan {
        return update(
                altitudeMode = altitudeMode,
                selectedCameraModel = selectedCameraModel)
    }

    /**
     * The single place that builds the next instance; callers pass only what they change, and
     * every other field defaults to this instance.
     */
    private fun update(
            aircraftYaw: WaypointAircraftYawOption = this.aircraftYaw,
            altitudeMode: WaypointMissionAltitudeModeOption = this.altitudeMode,
            climbToStartEnabled: Boolean = this.climbToStartEnabled,
            createdTimestamp: Long = this.createdTimestamp,
            gimbalControlOption: GimbalControlOption = this.gimbalControlOption,
            id: String = this.id,
            lastModifiedTimestamp: Long = this.lastModifiedTimestamp,
            missionCompletionOption: MissionCompletionOption = this.missionCompletionOption,
            name: String = this.name,
            relativeAltitude: Measurement = this.relativeAltitude,
            relativeEllipsoidHeight: Measurement = this.relativeEllipsoidHeight,
            safeTakeoffAltitude: Measurement = this.safeTakeoffAltitude,
            selectedCameraModel: WaypointMissionCameraModelOption = this.selectedCameraModel,
            speed: Measurement = this.speed,
            waypointTravelType: WaypointTravelType = this.waypointTravelType
    ): WaypointFlightPlan {
        return WaypointFlightPlan(
                aircraftYaw = aircraftYaw,
                altitudeMode = altitudeMode,
                climbToStartEnabled = climbToStartEnabled,
                createdTimestamp = createdTimestamp,
                gimbalControlOption = gimbalControlOption,
                id = id,
                lastModifiedTimestamp = lastModifiedTimestamp,
                missionCompletionOption = missionCompletionOption,
                name = name,
                relativeAltitude = relativeAltitude,
                relativeEllipsoidHeight = relativeEllipsoidHeight,
                safeTakeoffAltitude = safeTakeoffAltitude,
                selectedCameraModel = selectedCameraModel,
                speed = speed,
                waypointTravelType = waypointTravelType
        ).also {
            // Needed because geoidHeight is outside the constructor; without this line each update
            // would reset it to zero feet and skew the next ASL conversion.
            it.geoidHeight = geoidHeight
        }
    }

    companion object {
        /**
         * Used only by the no-arg constructor, which gives this same instance to both
         * relativeAltitude and relativeEllipsoidHeight.
         */
        private val INITIAL_RELATIVE_ALTITUDE_FT = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 328.1)
        private val INITIAL_SAFE_TAKEOFF_ALTITUDE = Measurement(MeasurementUnit.Distance.ShortDistance.Feet, 66.0)
    }
}
