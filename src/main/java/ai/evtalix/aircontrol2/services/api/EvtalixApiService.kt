package ai.evtalix.aircontrol2.services.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The app's REST API (made by [ApiSettings.create]).
 */
interface EvtalixApiService {
    /** Activates the warranty of the serial number in the JSON body (`serial_number`). */
    @POST("warranty")
    suspend fun setWarrantyActivation(@Body requestBody: RequestBody): Response<ResponseBody>?

    /** Successful only when the warranty of [serialNumber] has been activated. */
    @GET("warranty/{serialNumber}")
    suspend fun getWarrantyActivation(@Path("serialNumber") serialNumber: String): Response<ResponseBody>?
}
