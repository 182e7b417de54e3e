package ai.evtalix.aircontrol2.services.api

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Where the app's clients find its server: the system property [SERVER_URL_PROPERTY] (the server
 * sets it when it starts), else this machine's loopback. It is read at each request, so a client
 * made before the server started still reaches it.
 */
object ApiSettings {
    const val SERVER_URL_PROPERTY = "evtalix.server.url"
    private const val DEFAULT_SERVER_URL = "http://127.0.0.1:8080/"

    val serverUrl: String get() = System.getProperty(SERVER_URL_PROPERTY) ?: DEFAULT_SERVER_URL

    private val client = OkHttpClient.Builder().addInterceptor { chain ->
        val server = serverUrl.toHttpUrl()
        val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()

    /** A Retrofit client of [service] for the server's [path], e.g. "firmware/". */
    fun <T> create(service: Class<T>, path: String = ""): T = Retrofit.Builder()
        .baseUrl(serverUrl + path)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
