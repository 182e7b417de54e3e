// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.waypoint3.model

/** Where a stopped mission left off: the wayline, the waypoint it flew to and how far along that leg (0..1). */
class BreakPointInfo(val waylineID: Int, val waypointID: Int, val segmentProgress: Double)

/** The wayline being flown and the waypoint it is at. */
class WaylineExecutingInfo(val waylineID: Int, val currentWaypointIndex: Int)
