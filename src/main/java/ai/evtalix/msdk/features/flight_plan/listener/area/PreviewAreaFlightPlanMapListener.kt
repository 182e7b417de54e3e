/*
 * Implements the area map listener with empty bodies, so layer and delete clicks do nothing.
 */
package ai.evtalix.msdk.features.flight_plan.listener.area

class PreviewAreaFlightPlanMapListener: IAreaFlightPlanMapListener {

    override fun onChangeLayers() {}

    override fun onDeleteAll() {}

    override fun onDeleteSelectedPoint() {}

}
