/*
 * Converts a single waypoint between the app's flight-plan model and DJI's WaylineWaypoint, in
 * both directions. Reading from DJI, the raw values and the use-global flags go through a builder
 * chain, with plan-wide values applied before the waypoint's own settings. The result is then
 * rebuilt together with a height derived from DJI's ellipsoid height. Writing to DJI, the turn,
 * speed and yaw groups are copied from the waypoint only when that group's use-global flag is
 * false. Height is always written: from the plan when its flag is set, otherwise from the
 * waypoint.
 */
package ai.evtalix.msdk.managers.util

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.aircontrol2.util.unit_conversions.MeasurementUnit
import ai.evtalix.msdk.models.flight_plan.options.GimbalControlOption
import ai.evtalix.msdk.models.flight_plan.options.RotationDirectionType
import ai.evtalix.msdk.models.flight_plan.options.WaypointAircraftYawOption
import ai.evtalix.msdk.models.flight_plan.options.WaypointTravelType
import ai.evtalix.msdk.models.flight_plan.waypoint.SingleFlightPlanWaypoint
import ai.evtalix.msdk.models.flight_plan.waypoint.WaypointFlightPlan
import dji.sdk.wpmz.value.mission.WaylineLocationCoordinate2D
import dji.sdk.wpmz.value.mission.WaylineWaypoint
import dji.sdk.wpmz.value.mission.WaylineWaypointTurnParam
import dji.sdk.wpmz.value.mission.WaylineWaypointYawParam

/**
 * Holds no state, and each call builds a new object from its arguments.
 */
object DJIWaypointHandler {
    /**
     * Convert DJI waypoint data into a SingleFlightPlanWaypoint
     * @param flightPlan: The FlightPlan to use for calculating global height, travel type, speed, and aircraft yaw
     */
    fun convertToSingleFlightPlanWaypoint(flightPlan: WaypointFlightPlan, index: Int, waylineWaypoint: WaylineWaypoint): SingleFlightPlanWaypoint {
        // Base values that are directly converted from DJI
        val yawOption = WaypointAircraftYawOption.fromDji(waylineWaypoint.yawParam.yawMode)
        // DJI height and speed are read as meters and meters per second and wrapped as
        // Measurements.
        val altitude = Measurement(MeasurementUnit.Distance.ShortDistance.Meters, waylineWaypoint.height)
        // The travel type depends on both the turn mode and the straight-line flag, and
        // getDJIWaypoint writes both of them back from one WaypointTravelType.
        val waypointTravelType = WaypointTravelType.fromDJI(waylineWaypoint.turnParam.turnMode, waylineWaypoint.useStraightLine)
        val speed = Measurement(MeasurementUnit.Speed.MetersPerSecond, waylineWaypoint.speed)
        // Values used to calculate global overrides
        val useGlobalRouteYaw = waylineWaypoint.useGlobalYawParam
        // Each flag marks whether that group follows the plan-wide value, and all four go to
        // updateFollowRouteSettings before the plan and waypoint values are applied.
        val useGlobalFlightHeight = waylineWaypoint.useGlobalFlightHeight
        val useGlobalAutoFlightSpeed = waylineWaypoint.useGlobalAutoFlightSpeed
        val useGlobalTurnParam = waylineWaypoint.useGlobalTurnParam
        // Build object
        val waypoint = SingleFlightPlanWaypoint()
            .updateCore(index).updateFollowRouteSettings(useGlobalRouteYaw, useGlobalFlightHeight, useGlobalAutoFlightSpeed, useGlobalTurnParam)
            .updateFromGlobalSettings(flightPlan).updateSettings(Measurement(MeasurementUnit.Angle.Degrees, waylineWaypoint.yawParam.yawAngle),
                yawOption, RotationDirectionType.fromDJI(waylineWaypoint.yawParam.yawPathMode), Measurement(MeasurementUnit.Angle.Degrees, waylineWaypoint.gimbalPitchAngle),
                waylineWaypoint.location.latitude, waylineWaypoint.location.longitude, altitude, speed, waypointTravelType)
        // Passes relative altitude minus DJI's ellipsoid height, both in meters, with the built
        // waypoint. For example, 100 m relative altitude and 30 m ellipsoid height give 70 m.
        return SingleFlightPlanWaypoint(waypoint.relativeAltitude.minus(Measurement(MeasurementUnit.Distance.ShortDistance.Meters, waylineWaypoint.ellipsoidHeight)), waypoint)
    }
    /**
     * Convert waypoint data into WaylineWaypoint
     * @param flightPlan: The FlightPlan to use for calculating global height, travel type, speed, and aircraft yaw
     * @param index: Index of the waypoint in the flight plan
     * @param singleWaypoint: The waypoint data to be converted into WaylineWaypoint
     * @return converted WaylineWaypoint
     */
    fun getDJIWaypoint(flightPlan: WaypointFlightPlan, index: Int, singleWaypoint: SingleFlightPlanWaypoint) : WaylineWaypoint {
        // Starts from a fresh WaylineWaypoint, so any field a skipped branch does not set keeps
        // the constructor's default.
        val djiWaypoint  = WaylineWaypoint()

        //Coordinates
        djiWaypoint.setWaypointIndex(index)
        djiWaypoint.location = WaylineLocationCoordinate2D(singleWaypoint.latitude, singleWaypoint.longitude)

        //Height
        djiWaypoint.useGlobalFlightHeight = singleWaypoint.useGlobalAltitude
        // With global height on, the plan's relative altitude and ellipsoid height are still
        // written in meters, so both fields are filled in either case.
        if (djiWaypoint.useGlobalFlightHeight) {
            djiWaypoint.height = flightPlan.relativeAltitude.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
            djiWaypoint.ellipsoidHeight = flightPlan.relativeEllipsoidHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
        } else {
            djiWaypoint.height = singleWaypoint.relativeAltitude.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
            djiWaypoint.ellipsoidHeight = singleWaypoint.ellipsoidHeight.getValue(MeasurementUnit.Distance.ShortDistance.Meters)
        }

        //Turn Param
        djiWaypoint.useGlobalTurnParam = singleWaypoint.useGlobalTravelType
        // A new turn param is built only when the waypoint opts out of the global turn. Damping
        // distance is fixed at 0 and the set flag marks the param as present.
        if (!djiWaypoint.useGlobalTurnParam) {
            djiWaypoint.turnParam = WaylineWaypointTurnParam()
            djiWaypoint.turnParam.turnMode = singleWaypoint.waypointTravelType.sdkType // turn mode
            djiWaypoint.turnParam.setTurnDampingDistance(0.0)
            djiWaypoint.useStraightLine = singleWaypoint.waypointTravelType.waypointUsesStraightLine()
            djiWaypoint.setIsWaylineWaypointTurnParamSet(true)
        }

        //Speed
        djiWaypoint.useGlobalAutoFlightSpeed = singleWaypoint.useGlobalSpeed
        // Speed is written only when the waypoint overrides the global speed; otherwise the field
        // keeps its default.
        if (!djiWaypoint.useGlobalAutoFlightSpeed) {
            djiWaypoint.speed = singleWaypoint.speed.getValue(MeasurementUnit.Speed.MetersPerSecond)
        }

        //Gimbal Pitch
        if (flightPlan.gimbalControlOption == GimbalControlOption.FOR_EACH_WAYPOINT) {
            // Pitch is written per waypoint only under FOR_EACH_WAYPOINT, and any other gimbal
            // option leaves it untouched.
            djiWaypoint.gimbalPitchAngle = singleWaypoint.gimbalPitch.getValue(MeasurementUnit.Angle.Degrees)
        }

        //Yaw
        djiWaypoint.useGlobalYawParam = singleWaypoint.useGlobalAircraftYaw
        // The yaw param is replaced only when the waypoint overrides the global yaw. Angle and
        // rotation direction are copied only in DEFINED mode, so other modes set just the mode.
        if (!djiWaypoint.useGlobalYawParam) {
            djiWaypoint.yawParam = WaylineWaypointYawParam()
            djiWaypoint.yawParam.yawMode = singleWaypoint.aircraftYawMode.sdkYawMode
            if (singleWaypoint.aircraftYawMode == WaypointAircraftYawOption.DEFINED) {
                djiWaypoint.yawParam.yawAngle = singleWaypoint.aircraftYaw.getValue(MeasurementUnit.Angle.Degrees)
                djiWaypoint.yawParam.yawPathMode = singleWaypoint.aircraftYawRotationDirection.sdkMode
            }
            // Marks the new yaw param as set, as the turn branch does for its own param.
            djiWaypoint.setIsWaylineWaypointYawParamSet(true)
        }

        return djiWaypoint
    }
}
