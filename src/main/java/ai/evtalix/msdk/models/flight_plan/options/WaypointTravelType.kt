/*
 * Translates between the app's travel modes and DJI's WaylineWaypointTurnMode, both from the SDK
 * enum and from the string stored in a mission file, and describes each mode's stops,
 * straight-line use and per-waypoint time estimate. Two modes share
 * TO_POINT_AND_PASS_WITH_CONTINUITY_CURVATURE, so reading a mode back needs a straight-line flag
 * alongside the turn mode.
 */
package ai.evtalix.msdk.models.flight_plan.options

import ai.evtalix.aircontrol2.R
import dji.sdk.wpmz.value.mission.WaylineWaypointTurnMode

// Determines the default turn mode, straight/curved routing, and stops at each waypoint
enum class WaypointTravelType(val labelId: Int, val sdkType: WaylineWaypointTurnMode) {
    COORDINATED_TURN_SKIPS_WAYPOINT(R.string.coordinated_turn_skips_waypoint, WaylineWaypointTurnMode.COORDINATE_TURN),
    /**
     * CURVED_ROUTE_CONTINUES and TURNS_BEFORE_WAYPOINT_FLIES_THROUGH carry the same sdkType, so
     * sdkType alone cannot identify a mode.
     */
    CURVED_ROUTE_CONTINUES(R.string.curved_route_aircraft_continues, WaylineWaypointTurnMode.TO_POINT_AND_PASS_WITH_CONTINUITY_CURVATURE),
    CURVED_ROUTE_WITH_STOPS(R.string.curved_route_aircraft_stops, WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_CONTINUITY_CURVATURE),
    STRAIGHT_ROUTE_WITH_STOPS(R.string.straight_route_aircraft_stops, WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE),
    TURNS_BEFORE_WAYPOINT_FLIES_THROUGH(R.string.turns_before_waypoint_flies_through, WaylineWaypointTurnMode.TO_POINT_AND_PASS_WITH_CONTINUITY_CURVATURE);

    companion object {
        fun fromDJI(sdkType: WaylineWaypointTurnMode, usesStraightLine: Boolean): WaypointTravelType {
            return when (sdkType) {
                // The flag splits the shared turn mode: true gives
                // TURNS_BEFORE_WAYPOINT_FLIES_THROUGH and false gives CURVED_ROUTE_CONTINUES,
                // matching what each returns from globalUsesStraightLine(), so sdkType plus that
                // flag round-trips.
                WaylineWaypointTurnMode.TO_POINT_AND_PASS_WITH_CONTINUITY_CURVATURE -> {
                    if (usesStraightLine) {
                        TURNS_BEFORE_WAYPOINT_FLIES_THROUGH
                    } else {
                        CURVED_ROUTE_CONTINUES
                    }
                }
                WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_CONTINUITY_CURVATURE -> {
                    CURVED_ROUTE_WITH_STOPS
                }
                WaylineWaypointTurnMode.COORDINATE_TURN -> {
                    COORDINATED_TURN_SKIPS_WAYPOINT
                }
                else -> {
                    STRAIGHT_ROUTE_WITH_STOPS
                }
            }
        }

        fun fromGlobalDJI(fileValue: String, globalUsesStraightLine: Boolean): WaypointTravelType {
            // Mirrors fromDJI branch for branch; matching is exact and case-sensitive, so any
            // unlisted or misspelled value becomes STRAIGHT_ROUTE_WITH_STOPS.
            return when (fileValue) {
                "toPointAndPassWithContinuityCurvature" -> {
                    if (globalUsesStraightLine) {
                        TURNS_BEFORE_WAYPOINT_FLIES_THROUGH
                    } else {
                        CURVED_ROUTE_CONTINUES
                    }
                }
                "toPointAndStopWithContinuityCurvature" -> {
                    CURVED_ROUTE_WITH_STOPS
                }
                "coordinateTurn" -> {
                    COORDINATED_TURN_SKIPS_WAYPOINT
                }
                else -> {
                    STRAIGHT_ROUTE_WITH_STOPS
                }
            }
        }

        fun getDropdownList(): List<WaypointTravelType> {
            // This order is the display order and differs from declaration order; a new list is
            // built on each call.
            return listOf(
                COORDINATED_TURN_SKIPS_WAYPOINT,
                STRAIGHT_ROUTE_WITH_STOPS,
                TURNS_BEFORE_WAYPOINT_FLIES_THROUGH,
                CURVED_ROUTE_WITH_STOPS,
                CURVED_ROUTE_CONTINUES
            )
        }
    }

    val waypointDurationEstimate: Int get() {
        // Modes that stop, as hasStops() reports, get 5 and pass-through modes get 2; this and the
        // lookups below have no else, so a new constant must be added to each.
        return when (this) {
            COORDINATED_TURN_SKIPS_WAYPOINT -> 2
            CURVED_ROUTE_WITH_STOPS -> 5
            CURVED_ROUTE_CONTINUES -> 2
            STRAIGHT_ROUTE_WITH_STOPS -> 5
            TURNS_BEFORE_WAYPOINT_FLIES_THROUGH -> 2
        }
    }

    fun hasStops(): Boolean = when (this) {
        STRAIGHT_ROUTE_WITH_STOPS -> true
        CURVED_ROUTE_WITH_STOPS -> true
        CURVED_ROUTE_CONTINUES -> false
        COORDINATED_TURN_SKIPS_WAYPOINT -> false
        TURNS_BEFORE_WAYPOINT_FLIES_THROUGH -> false
    }

    /**
     * Looks up whether the global settings use straight lines for the given Travel mode.
     */
    fun globalUsesStraightLine(): Boolean = when (this) {
        STRAIGHT_ROUTE_WITH_STOPS -> true
        CURVED_ROUTE_WITH_STOPS -> false
        CURVED_ROUTE_CONTINUES -> false
        COORDINATED_TURN_SKIPS_WAYPOINT -> true
        TURNS_BEFORE_WAYPOINT_FLIES_THROUGH -> true
    }

    /**
     * Looks up whether a waypoint defaults to straight lines for the given Travel mode.
     */
    fun waypointUsesStraightLine(): Boolean = when (this) {
        // Only TURNS_BEFORE_WAYPOINT_FLIES_THROUGH differs from globalUsesStraightLine(): true
        // globally but false here.
        STRAIGHT_ROUTE_WITH_STOPS -> true
        CURVED_ROUTE_WITH_STOPS -> false
        CURVED_ROUTE_CONTINUES -> false
        COORDINATED_TURN_SKIPS_WAYPOINT -> true
        TURNS_BEFORE_WAYPOINT_FLIES_THROUGH -> false
    }
}
