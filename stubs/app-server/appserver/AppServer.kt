// Stand-in for the app's servers (its REST API, the firmware bucket, Google Cloud's text-to-speech): one
// HTTP server on this machine's loopback that stores warranty activations, lists and serves the firmware
// files of a folder, turns text into MP3 audio, searches the aircraft added to it and keeps the state of
// the livestream. start() points the app's clients at it (system property evtalix.server.url).
package appserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object AppServer {
    /** The setting the app's clients read (ApiSettings). */
    const val SERVER_URL_PROPERTY = "evtalix.server.url"

    private val gson = Gson()
    private var server: HttpServer? = null
    private var firmwareFolder = File(".")
    private val activations = ConcurrentHashMap<String, Long>()
    private val aircraft = CopyOnWriteArrayList<JsonObject>()

    /** The stream under way (as the app started it), null when none. */
    @Volatile
    var livestream: JsonObject? = null
        private set

    /** The address the server answers at, e.g. "http://127.0.0.1:40123/". */
    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "AppServer is not started" }.address.port}/"

    /** The serial numbers whose warranty the app activated. */
    val activatedSerialNumbers: Set<String> get() = activations.keys.toSet()

    /**
     * Starts an empty server on the loopback [port] (0: a free one), serving the files under
     * [firmwareFolder] as the firmware bucket, and points the app's clients at it. A running server
     * is stopped first. Returns [baseUrl].
     */
    @Synchronized
    fun start(firmwareFolder: File, port: Int = 0): String {
        stop()
        this.firmwareFolder = firmwareFolder
        activations.clear()
        aircraft.clear()
        livestream = null
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    exchange.reply(400, mapOf("error" to e.toString()))
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        System.setProperty(SERVER_URL_PROPERTY, baseUrl)
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(SERVER_URL_PROPERTY)
    }

    /** Adds an aircraft to the account's equipment; returns its id. */
    fun addAircraft(serialNumber: String): Int {
        val id = aircraft.size + 1
        aircraft += JsonObject().apply {
            addProperty("id", id)
            addProperty("serialNumber", serialNumber)
        }
        return id
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        val method = exchange.requestMethod
        when {
            method == "POST" && path == "warranty" -> {
                val serialNumber = exchange.json().get("serial_number")?.asString
                require(!serialNumber.isNullOrBlank()) { "serial_number is missing" }
                val created = activations.putIfAbsent(serialNumber, System.currentTimeMillis()) == null
                exchange.reply(if (created) 201 else 200, activation(serialNumber))
            }
            method == "GET" && path.startsWith("warranty/") -> {
                val serialNumber = path.removePrefix("warranty/")
                if (activations.containsKey(serialNumber)) exchange.reply(200, activation(serialNumber))
                else exchange.reply(404, mapOf("error" to "Warranty of $serialNumber is not activated"))
            }
            method == "GET" && path.startsWith("firmware/") -> {
                val key = path.removePrefix("firmware/")
                val file = firmwareFolder.resolve(key).canonicalFile
                when {
                    key.isEmpty() -> exchange.reply(200, mapOf("files" to firmwareFiles().map { mapOf("key" to it) }))
                    !file.isFile || !file.path.startsWith(firmwareFolder.canonicalPath + File.separator) ->
                        exchange.reply(404, mapOf("error" to "No such key: $key"))
                    else -> {
                        exchange.responseHeaders["Content-Type"] = "application/octet-stream"
                        exchange.sendResponseHeaders(200, file.length())
                        file.inputStream().use { it.copyTo(exchange.responseBody) }
                    }
                }
            }
            method == "POST" && path == "v1/text:synthesize" -> {
                val request = exchange.json()
                val text = request.getAsJsonObject("input")?.get("text")?.asString.orEmpty()
                val audioConfig = request.getAsJsonObject("audioConfig")
                val speakingRate = audioConfig?.get("speakingRate")?.asDouble ?: 1.0
                require(text.isNotBlank()) { "input.text is empty" }
                require(audioConfig?.get("audioEncoding")?.asString == "MP3") { "only MP3 is made" }
                require(speakingRate in 0.25..4.0) { "speakingRate is out of 0.25..4" }
                val audio = Base64.getEncoder().encodeToString(speechMp3(text, speakingRate))
                exchange.reply(200, mapOf("audioContent" to audio))
            }
            method == "GET" && path == "equipment/aircraft" -> {
                val serialNumber = exchange.requestURI.query.orEmpty().split('&')
                    .firstOrNull { it.startsWith("serialNumber=") }?.substringAfter('=').orEmpty()
                exchange.reply(200, aircraft.filter { serialNumber in it.get("serialNumber").asString })
            }
            method == "POST" && path == "livestream/start" -> if (livestream != null) {
                exchange.reply(409, mapOf("error" to "A stream is under way"))
            } else {
                livestream = exchange.json()
                exchange.reply(200, mapOf("streaming" to true, "participants" to 0))
            }
            method == "POST" && path == "livestream/stop" -> if (livestream == null) {
                exchange.reply(409, mapOf("error" to "No stream is under way"))
            } else {
                livestream = null
                exchange.reply(200, mapOf("streaming" to false, "participants" to 0))
            }
            else -> exchange.reply(404, mapOf("error" to "No such path: $path"))
        }
    }

    private fun activation(serialNumber: String) =
        mapOf("serial_number" to serialNumber, "activated_at" to activations[serialNumber])

    /** Keys of the files under the firmware folder: their paths from it, '/'-separated, sorted. */
    private fun firmwareFiles(): List<String> = firmwareFolder.walkTopDown().filter { it.isFile }
        .map { it.relativeTo(firmwareFolder).invariantSeparatorsPath }.sorted().toList()

    private fun HttpExchange.json(): JsonObject =
        JsonParser.parseString(requestBody.readBytes().decodeToString()).asJsonObject

    private fun HttpExchange.reply(code: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        responseHeaders["Content-Type"] = "application/json"
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }
}
