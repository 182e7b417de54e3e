package ai.evtalix.aircontrol2.services.api

import ai.evtalix.aircontrol2.services.s3.S3FilesResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The firmware bucket (made by `ApiSettings.create(S3ApiService::class.java, "firmware/")`).
 */
interface S3ApiService {
    /** The bucket's objects. */
    @GET("?list-type=2")
    suspend fun listFiles(): S3FilesResponse

    /** The bytes of the object at [url], an object key or a full address. */
    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>
}
