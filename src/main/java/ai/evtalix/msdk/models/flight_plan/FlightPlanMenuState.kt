/*
 * Names the panels the flight plan menu can show.
 */
package ai.evtalix.msdk.models.flight_plan

enum class FlightPlanMenuState {
    AREA_ADVANCED_SETTINGS,
    AREA_DETAILS,
    PAYLOAD,
    ROUTE_SETTINGS,
    WAYPOINT_SETTINGS,
}
