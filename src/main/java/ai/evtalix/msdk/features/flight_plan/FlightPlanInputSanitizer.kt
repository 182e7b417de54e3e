/*
 * Clamps user-entered flight plan values into their allowed ranges, returning the nearest bound
 * instead of rejecting out-of-range input. Most limits come from FlightPlanConstants, while the
 * heading and overlap bounds are literal numbers.
 */
package ai.evtalix.msdk.features.flight_plan

import ai.evtalix.aircontrol2.util.unit_conversions.Measurement
import ai.evtalix.msdk.models.flight_plan.FlightPlanConstants

object FlightPlanInputSanitizer {
    fun coerceInAreaSpeed(originalValue: Measurement): Measurement = originalValue.coerceIn(FlightPlanConstants.MIN_DRONE_SPEED_MPH, FlightPlanConstants.MAX_DRONE_SPEED)
    /**
     * Clamps rather than wraps, so 370 becomes 359 (not 10) and -5 becomes 0.
     */
    fun coerceInDegrees(originalValue: Int): Int = originalValue.coerceIn(0, 359)
    fun coerceInEllipsoidalHeight(originalValue: Measurement): Measurement = originalValue.coerceIn(FlightPlanConstants.MIN_ELLIPSOIDAL_HEIGHT, FlightPlanConstants.MAX_ELLIPSOIDAL_HEIGHT)
    fun coerceInMargin(originalValue: Measurement): Measurement = originalValue.coerceIn(FlightPlanConstants.MIN_AREA_MARGIN, FlightPlanConstants.MAX_AREA_MARGIN)
    fun coerceInObliqueGimbalPitch(originalValue: Int) = originalValue.coerceIn(FlightPlanConstants.OBLIQUE_GIMBAL_PITCH_RANGE)
    fun coerceInOrthoGimbalPitch(originalValue: Int) = originalValue.coerceIn(FlightPlanConstants.ORTHO_GIMBAL_PITCH_RANGE)
    /**
     * Accepts 10 to 90 inclusive, so 95 becomes 90.
     */
    fun coerceInOverlap(originalValue: Int): Int = originalValue.coerceIn(10, 90)
    /**
     * Shares MAX_ALTITUDE as its upper bound with the waypoint relative height below.
     */
    fun coerceInSafeTakeoffAlt(originalValue: Measurement): Measurement = originalValue.coerceIn(FlightPlanConstants.MIN_SAFE_TAKEOFF_ALTITUDE, FlightPlanConstants.MAX_ALTITUDE)
    fun coerceInWaypointRelativeHeight(originalValue: Measurement): Measurement = originalValue.coerceIn(FlightPlanConstants.MIN_WAYPOINT_RELATIVE_ALTITUDE, FlightPlanConstants.MAX_ALTITUDE)
    /**
     * Throws IllegalArgumentException when minDouble is greater than maxDouble.
     */
    fun coerceIn(originalValue: Double, minDouble: Double, maxDouble: Double) = originalValue.coerceIn(minDouble, maxDouble)
}
