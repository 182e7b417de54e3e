package ai.evtalix.msdk.features.flight_plan.listener.area

/**
 * Map-control callbacks for area flight plans; each one fires on a button click.
 */
interface IAreaFlightPlanMapListener {

    /**
     * Triggered when the layers button is clicked
     */
    fun onChangeLayers()

    /**
     * Triggered when the delete all button is clicked
     */
    fun onDeleteAll()

    /**
     * Triggered when the delete selected point button is clicked
     */
    fun onDeleteSelectedPoint()
}
