/*
 * Pairs an imported flight plan's id with an integer error message id.
 */
package ai.evtalix.msdk.models.flight_plan

data class ImportFlightPlanResult(
    val flightPlanId: String,
    val errorMessageId: Int,
)
