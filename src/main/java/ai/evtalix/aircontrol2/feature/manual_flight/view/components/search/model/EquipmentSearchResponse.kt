package ai.evtalix.aircontrol2.feature.manual_flight.view.components.search.model

/**
 * Result of an equipment search.
 */
sealed class EquipmentSearchResponse {
    data class Success(val list: List<Any>) : EquipmentSearchResponse()

    /** The server answered with the HTTP status [code]. */
    data class Failure(val code: Int) : EquipmentSearchResponse()
}
