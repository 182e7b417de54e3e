/*
 * Wraps the aircraft search endpoint and turns its HTTP reply into a success or error result
 * instead of exposing the raw Retrofit response.
 */
package ai.evtalix.aircontrol2.services.api.equipment

import ai.evtalix.aircontrol2.feature.manual_flight.model.AircraftItem
import ai.evtalix.aircontrol2.feature.manual_flight.view.components.search.model.EquipmentSearchResponse
import ai.evtalix.aircontrol2.services.api.ApiSettings
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Searches the account's equipment on the app's server.
 */
class EquipmentService(private val api: EquipmentApi = ApiSettings.create(EquipmentApi::class.java)) {
    /** The aircraft whose serial number contains [serialNumber]. */
    suspend fun getAircraft(serialNumber: String): EquipmentSearchResponse {
        val response = api.searchAircraft(serialNumber)
        return if (response.isSuccessful) {
            // A missing body becomes an empty list, so a success can carry no aircraft.
            EquipmentSearchResponse.Success(response.body().orEmpty())
        } else {
            // Only non-2xx answers become Error; network exceptions from the call are not caught
            // here and reach the caller.
            EquipmentSearchResponse.Error("Equipment search answered ${response.code()}")
        }
    }
}

interface EquipmentApi {
    @GET("equipment/aircraft")
    suspend fun searchAircraft(@Query("serialNumber") serialNumber: String): Response<List<AircraftItem>>
}
