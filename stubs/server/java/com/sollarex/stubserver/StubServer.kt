// Stand-in for the app's REST API (https://api.media-service.example/) and its stream web socket
// (wss://stream.broadcaster.example/websocket/): one HTTPS server on this machine's port 443 whose answers are
// computed from stub-server/data.json and the request. The JVM's jdk.net.hosts.file points both names here.
package com.sollarex.stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Protocol
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object StubServer {

    private const val PROPERTY_STARTED = "stub.server.started"
    private val quiet: Logger = Logger.getLogger(MockWebServer::class.java.name)

    /** When the last request reached the server started through this class (for the host to see the app settle). */
    val lastRequestAt = AtomicLong()

    /**
     * Starts the server once per JVM. Robolectric loads this class once per sandbox, so the flag lives in the
     * system properties, which every class loader shares.
     */
    @JvmStatic
    fun start() {
        synchronized(System.getProperties()) {
            if (System.getProperty(PROPERTY_STARTED) != null) return
            val keystore = System.getProperty("stub.keystore") ?: error("-Dstub.keystore=<PKCS12 with key 'stub'> is not set")
            val password = (System.getProperty("stub.keystore.password") ?: "changeit").toCharArray()
            val keyStore = KeyStore.getInstance("PKCS12").apply { FileInputStream(keystore).use { load(it, password) } }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password) }.keyManagers
            val ssl = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
            val data = StubServer::class.java.getResourceAsStream("/stub-server/data.json")!!
                .reader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
            quiet.level = Level.WARNING
            MockWebServer().apply {
                useHttps(ssl.socketFactory, false)
                setProtocols(listOf(Protocol.HTTP_1_1))
                setDispatcher(Api(data))
                start(InetAddress.getLoopbackAddress(), 443)
            }
            System.setProperty(PROPERTY_STARTED, "443")
        }
    }

    private class Api(private val data: JsonObject) : Dispatcher() {
        private val gson = GsonBuilder().disableHtmlEscaping().create()
        private val tokens: MutableSet<String> = ConcurrentHashMap.newKeySet()
        private val socket = StreamSocket()
        private val images: Set<String> = HashSet<String>().also { collectImages(data, it) }

        override fun dispatch(request: RecordedRequest): MockResponse {
            lastRequestAt.set(System.currentTimeMillis())
            val url = request.requestUrl
            val path = url.pathSegments().filter { it.isNotEmpty() }
            val form = if (request.method == "POST") parseForm(request.body.readUtf8()) else emptyMap()
            val param = { name: String -> form[name] ?: url.queryParameter(name) }
            if (path == listOf("websocket")) return socket.upgrade()
            if (path.size == 2 && path[0] == "images") return image(path[1])
            if (path == listOf("get", "accesstoken")) return accessToken(param("app_id"), param("app_secret"))

            val token = param("accesstoken")?.takeIf { it.isNotEmpty() } ?: request.getHeader("Auth-Token")
            if (token.isNullOrEmpty() || token !in tokens) return fail(401, "Invalid or missing access token")
            val lang = language(param("lang"))
            val p = path.joinToString("/")
            return when {
                p == "android/get/homebanner" -> list(sorted(array("banners").filter { it["is_active"].asBoolean }, "sequence").map { local(it, lang) })
                p == "headline" -> list(array("headlines").map { local(it, lang) })
                p == "category/list" -> list(array("categories").map { category(it, lang) })
                p == "channel/list" -> list(array("channels").map { local(it, lang) })
                p == "language/list" -> languageList(lang)
                p == "android/get/play_auth" -> streamUrl(param("id").orEmpty(), param("contenttype").orEmpty())
                p == "search" -> videos(lang).filter { matches(it, param) }.let { found ->
                    // The app sends the start offset as "limit" and the end offset as "skip".
                    if (param("limit").isNullOrEmpty() || param("skip").isNullOrEmpty()) list(found) else between(found, param("limit")!!, param("skip")!!)
                }
                path.size == 7 && p.startsWith("video/list/category/") && path[4] == "limit" ->
                    between(videos(lang).filter { it["program_id"].asString == path[3] }, path[5], path[6])
                path.size == 5 && p.startsWith("video/list/limit/") ->
                    between(videos(lang).filter { param("is_popular") != "1" || it["is_popular"].asString == "1" }
                        .let { if (param("is_popular") == "1") it.sortedByDescending { v -> v["viewer"].asInt } else it }, path[3], path[4])
                path.size == 3 && p.startsWith("video/by/") -> one(videos(lang).filter { it["id"].asString == path[2] })
                path.size == 2 && path[0] == "video" -> one(videos(lang).filter { it["slug"].asString == path[1] })
                path.size == 1 && request.method == "GET" -> staticPage(path[0], lang)
                else -> fail(404, "Unknown endpoint ${request.method} /$p")
            }
        }

        private fun accessToken(appId: String?, appSecret: String?): MockResponse {
            val known = array("apps").any { it["app_id"].asString == appId && it["app_secret"].asString == appSecret }
            if (!known) return fail(401, "Unknown app id or secret")
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens.add(token)
            return json(200, JsonObject().apply {
                addProperty("accesstoken", token)
                addProperty("resultCode", true)
                addProperty("resultMessage", "Success")
            })
        }

        /** Newest first, each with its program's name, share URL and the language it is given in. */
        private fun videos(lang: String): List<JsonObject> {
            val programs = array("categories").associate { it["id"].asString to local(it, lang)["name"] }
            return sorted(array("videos"), "created_at").reversed().map { raw ->
                local(raw, lang).apply {
                    add("name", programs[raw["program_id"].asString])
                    addProperty("description_en", text(raw["description"], "en"))
                    addProperty("url_share", data["share_base"].asString + raw["slug"].asString)
                    addProperty("lang", lang)
                }
            }
        }

        /** Title contains, popular flag, program name and created_at range; an empty field filters nothing. */
        private fun matches(video: JsonObject, param: (String) -> String?): Boolean {
            val title = param("title").orEmpty()
            val program = param("program").orEmpty()
            val from = param("date_from").orEmpty()
            val to = param("date_to").orEmpty()
            val created = video["created_at"].asString
            return video["title"].asString.contains(title, ignoreCase = true) &&
                (param("is_popular") != "1" || video["is_popular"].asString == "1") &&
                (program.isEmpty() || program.equals(video["name"]?.asString, ignoreCase = true)) &&
                (from.isEmpty() || created >= from) && (to.isEmpty() || created <= to)
        }

        private fun category(raw: JsonObject, lang: String) = local(raw, lang).apply {
            val language = array("languages").first { it["code"].asString == lang }
            addProperty("language_code", lang)
            addProperty("language_name", language["name"].asString)
        }

        /** The id of the request's language (the default without one), in the base library's envelope. */
        private fun languageList(lang: String): MockResponse {
            val language = array("languages").first { it["code"].asString == lang }
            return json(200, JsonObject().apply {
                add("item", JsonObject().apply { add("id", language["id"]) })
                addProperty("resultCode", true)
                addProperty("resultMessage", "Success")
            })
        }

        private fun streamUrl(id: String, contentType: String): MockResponse {
            val url = when (contentType) {
                "tv" -> array("channels").firstOrNull { it["tv_code"].asString == id }?.get("live_path")
                "vod" -> array("videos").firstOrNull { it["id"].asString == id }?.get("video_file")
                else -> null
            } ?: return fail(404, "No $contentType stream for id $id")
            return json(200, JsonObject().apply {
                addProperty("resultCode", true)
                addProperty("resultMessage", "Success")
                add("streamUrl", url)
            })
        }

        private fun staticPage(name: String, lang: String): MockResponse {
            val page = data["pages"].asJsonObject[name] ?: return list(emptyList())
            return list(listOf(JsonObject().apply {
                addProperty("id", name)
                addProperty("value", text(page, lang))
            }))
        }

        private fun image(name: String): MockResponse {
            if (name !in images) return fail(404, "No image $name")
            return MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(png(name)))
        }

        private fun between(items: List<JsonObject>, start: String, end: String): MockResponse {
            val from = start.toIntOrNull() ?: return fail(400, "Bad limit $start")
            val to = end.toIntOrNull() ?: return fail(400, "Bad limit $end")
            return list(items.subList(from.coerceIn(0, items.size), to.coerceIn(from.coerceIn(0, items.size), items.size)))
        }

        private fun one(items: List<JsonObject>) = if (items.isEmpty()) fail(404, "Video not found") else list(items.take(1))

        private fun list(items: List<JsonObject>) = json(200, JsonObject().apply {
            addProperty("resultCode", true)
            addProperty("resultMessage", "Success")
            addProperty("itemcount", items.size)
            add("item", JsonArray().apply { items.forEach { add(it) } })
        })

        private fun fail(code: Int, message: String) = json(code, JsonObject().apply {
            addProperty("resultCode", false)
            addProperty("resultMessage", message)
        })

        private fun json(code: Int, body: JsonObject) = MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body))

        private fun array(name: String): List<JsonObject> = data[name].asJsonArray.map { it.asJsonObject }

        private fun sorted(items: List<JsonObject>, key: String) = items.sortedBy { it[key].asString }

        /** The request's language where the data has it ("in" is Android's code for "id"), else the default. */
        private fun language(requested: String?): String {
            val code = data["language_aliases"].asJsonObject[requested.orEmpty()]?.asString ?: requested
            return if (array("languages").any { it["code"].asString == code }) code!! else data["default_language"].asString
        }

        private fun isLocalized(e: JsonElement) = e.isJsonObject && e.asJsonObject.has(data["default_language"].asString) &&
            e.asJsonObject.keySet().all { k -> array("languages").any { it["code"].asString == k } }

        private fun text(e: JsonElement, lang: String): String =
            (e.asJsonObject[lang] ?: e.asJsonObject[data["default_language"].asString]).asString

        /** A copy of the entry with each {"id": .., "en": ..} text replaced by the one for lang. */
        private fun local(raw: JsonObject, lang: String) = JsonObject().apply {
            raw.entrySet().forEach { (k, v) -> if (isLocalized(v)) addProperty(k, text(v, lang)) else add(k, v) }
        }

        private fun collectImages(e: JsonElement, into: MutableSet<String>) {
            when {
                e.isJsonObject -> e.asJsonObject.entrySet().forEach { collectImages(it.value, into) }
                e.isJsonArray -> e.asJsonArray.forEach { collectImages(it, into) }
                e.isJsonPrimitive && e.asString.contains("/images/") -> into.add(e.asString.substringAfterLast('/'))
            }
        }

        private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            java.net.URLDecoder.decode(parts[0], "UTF-8") to java.net.URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }

        /** A small PNG: a colour worked out from the name, with a lighter lower band. */
        private fun png(name: String): ByteArray {
            val w = 96
            val h = 54
            val hash = name.hashCode()
            val rgb = intArrayOf(40 + (hash and 0x7f), 40 + (hash shr 8 and 0x7f), 40 + (hash shr 16 and 0x7f))
            val raw = ByteArrayOutputStream()
            for (y in 0 until h) {
                raw.write(0)
                for (x in 0 until w) rgb.forEach { raw.write(if (y > h * 2 / 3) it + 80 else it) }
            }
            val out = ByteArrayOutputStream()
            val dataOut = DataOutputStream(out)
            fun chunk(type: String, body: ByteArray) {
                dataOut.writeInt(body.size)
                val typed = type.toByteArray() + body
                dataOut.write(typed)
                dataOut.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            dataOut.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            chunk("IHDR", ByteArrayOutputStream().apply {
                DataOutputStream(this).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) }
            }.toByteArray())
            chunk("IDAT", ByteArrayOutputStream().apply { DeflaterOutputStream(this).use { it.write(raw.toByteArray()) } }.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
