/*
 * Lists the identifiers of the multi-input fields for position, altitude, speed, overlap ratio,
 * GSD and angle values, with oblique variants of several.
 */
package ai.evtalix.msdk.models.flight_plan

enum class MultiInputFieldType {
    AIRCRAFT_YAW_ROTATION,
    ALTITUDE,
    COURSE_ANGLE,
    FRONTAL_OVERLAP_RATIO,
    GIMBAL_PITCH_ROTATION,
    LATITUDE,
    LONGITUDE,
    MARGIN,
    OBLIQUE_FRONTAL_OVERLAP_RATIO,
    OBLIQUE_GIMBAL_PITCH,
    OBLIQUE_GSD,
    OBLIQUE_SIDE_OVERLAP_RATIO,
    OBLIQUE_SPEED,
    ORTHO_GSD,
    SAFE_TAKEOFF_ALTITUDE,
    SIDE_OVERLAP_RATIO,
    SPEED,
    SURFACE_TO_TAKEOFF_POINT,
}
