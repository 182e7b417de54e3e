package ai.evtalix.msdk.features.flight_plan.listener.waypoint

/**
 * onChangeLayers and onDeleteSelectedPoint have the same signatures as in the area listener, so a
 * class implementing both interfaces needs only one override of each.
 */
interface IWaypointFlightPlanMapListener {

    /**
     * Triggered when the layers button is clicked
     */
    fun onChangeLayers()

    /**
     * Triggered when the reverse waypoints button is clicked
     */
    fun onReverseWaypoints()

    /**
     * Triggered when the delete selected point button is clicked
     */
    fun onDeleteSelectedPoint()

    /**
     * Triggered when the edit map button is clicked
     */
    fun onToggleEditMap()
}
