package ai.evtalix.aircontrol2.feature.manual_flight.view.components.search.model

/**
 * Result of an equipment search: the items found, or why none could be fetched.
 */
sealed class EquipmentSearchResponse {
    data class Success(val list: List<Any>) : EquipmentSearchResponse()
    data class Error(val message: String?) : EquipmentSearchResponse()
}
