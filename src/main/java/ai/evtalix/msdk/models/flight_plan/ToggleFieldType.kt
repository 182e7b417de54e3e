/*
 * Names the on/off settings: follow-route options, climb, camera angle, oblique speed, dewarping
 * and elevation switches.
 */
package ai.evtalix.msdk.models.flight_plan

enum class ToggleFieldType {
    CLIMB_TO_START_POINT,
    CUSTOM_CAMERA_ANGLE,
    ELEVATION_OPTIMIZATION,
    FOLLOW_ROUTE_ALTITUDE,
    FOLLOW_ROUTE_SPEED,
    FOLLOW_ROUTE_TRAVEL_TYPE,
    FOLLOW_ROUTE_YAW,
    SEPARATE_OBLIQUE_ROUTE_SPEED,
    DEWARPING,
    SMART_OBLIQUE,
}
