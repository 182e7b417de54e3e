package ai.evtalix.aircontrol2.feature.manual_flight.model

/**
 * An aircraft of the account's equipment.
 */
data class AircraftItem(
    val id: Int,
    val serialNumber: String?
)
