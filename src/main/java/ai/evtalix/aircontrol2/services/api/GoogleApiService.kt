/*
 * Retrofit interface for Google Cloud's speech synthesis; a request posts a `TextToSpeechBody` and
 * the reply carries Base64 audio.
 */
package ai.evtalix.aircontrol2.services.api

import ai.evtalix.aircontrol2.services.api.google_cloud.TextToSpeechBody
import ai.evtalix.aircontrol2.services.api.google_cloud.TextToSpeechResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Google Cloud's text-to-speech (made by [ApiSettings.create]).
 */
interface GoogleApiService {
    @POST("v1/text:synthesize")
    suspend fun convertTextToSpeech(@Body body: TextToSpeechBody): Response<TextToSpeechResponse>?
}
