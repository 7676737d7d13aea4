/*
 * Plain stand-in for the brokerage's back end, which can't be had: the HTTP hosts of the app's 24 Retrofit services
 * (one port on 127.0.0.1 for each of the app's NETWORK_DOMAIN_*_URL settings) and the MQTT push service over TLS.
 * Started alone by main() or in-process by a test runner: Backend().start(), then urls, hostsFile and trustStore
 * tell how to point the app at it, and stop() ends it. Settings (system properties): backend.port (first HTTP
 * port, 0 = any free ports), backend.dir (where the key, trust store and hosts file go), backend.mqtt.host,
 * backend.mqtt.port (8883, the port TCPConnector uses), backend.account (the live account's kind: margin, the default,
 * or cash).
 */
package com.quaroza.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import io.netty.handler.ssl.SslContext
import io.netty.handler.ssl.SslContextBuilder
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Backend(
    val dir: File = File(System.getProperty("backend.dir", "target/backend")),
    private val firstPort: Int = Integer.getInteger("backend.port", 0),
    val mqttHost: String = System.getProperty("backend.mqtt.host", "127.0.0.1"),
    val mqttPort: Int = Integer.getInteger("backend.mqtt.port", 8883),
    val cash: Boolean = System.getProperty("backend.account") == "cash"
) {
    companion object {
        /** The <key> of each NETWORK_DOMAIN_<key>_URL setting that NetworkModel.updateDomainConfig reads. */
        val DOMAINS = listOf("QUOTE", "OAUTH", "TRADE", "OA", "ALERT", "PUSH", "NEWS", "TCTI", "THEME", "COMMUNITY",
            "VIRTUAL_TRADE", "OPTIONS", "TESSERACT", "ACTIVITY", "STOCK_GAME", "GM", "OB", "LIVE_STREAM", "MS", "PAYMENT",
            "ESOP", "SAMPLE", "BRANCH")

        /** TCPConnector's MQTT hosts, mapped to the stand-in by the hosts file. */
        val MQTT_HOSTS = listOf("mqtt.example", "mqtt-qa.example", "mqtt-alt.example")

        /** Hosts whose clients take https only (Branch's API URL setting): served over TLS, under the MQTT host's name. */
        val TLS_DOMAINS = setOf("BRANCH")
        const val TRUST_STORE_PASSWORD = "changeit"

        @JvmStatic
        fun main(args: Array<String>) {
            val b = Backend(firstPort = Integer.getInteger("backend.port", 18080)).start()
            println("Back-end stand-in running; the app's settings (DBUtil):")
            b.urls.forEach { (k, v) -> println("  $k=$v") }
            println("JVM options: -Djdk.net.hosts.file=${b.hostsFile.absolutePath} " +
                    "-Djavax.net.ssl.trustStore=${b.trustStore.absolutePath} -Djavax.net.ssl.trustStorePassword=$TRUST_STORE_PASSWORD")
            Runtime.getRuntime().addShutdownHook(Thread { b.stop() })
            Thread.currentThread().join()
        }
    }

    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    val hostsFile = File(System.getProperty("jdk.net.hosts.file") ?: File(dir, "hosts").path)
    val trustStore = File(System.getProperty("javax.net.ssl.trustStore") ?: File(dir, "truststore.jks").path)
    private val servers = LinkedHashMap<String, HttpServer>()
    private var pool: ExecutorService? = null
    private var clock: ScheduledExecutorService? = null
    private var mqtt: Mqtt? = null
    private lateinit var https: SSLContext
    lateinit var data: Data
        private set

    /** NETWORK_DOMAIN_<key>_URL to the URL of its host, for the app's DBUtil. */
    val urls: Map<String, String>
        get() = servers.entries.associate { "NETWORK_DOMAIN_${it.key}_URL" to
                if (it.value is HttpsServer) "https://${MQTT_HOSTS[0]}:${it.value.address.port}/" else "http://127.0.0.1:${it.value.address.port}/" }

    fun start(): Backend {
        dir.mkdirs()
        data = Data { topic, payload -> mqtt?.publish(topic, payload) }
        data.live.margin = !cash
        val table = Routes(data).table
        pool = Executors.newCachedThreadPool()
        val tls = tls()
        DOMAINS.forEachIndexed { k, domain ->
            val port = if (firstPort == 0) 0 else firstPort + k
            servers[domain] = (if (domain in TLS_DOMAINS) HttpsServer.create(InetSocketAddress(mqttHost, port), 0).apply { httpsConfigurator = HttpsConfigurator(https) }
                else HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)).apply {
                createContext("/") { serve(domain, table[domain].orEmpty(), it) }
                executor = pool
                start()
            }
        }
        hostsFile.absoluteFile.parentFile.mkdirs()
        hostsFile.writeText("127.0.0.1 localhost\n$mqttHost ${MQTT_HOSTS.joinToString(" ")}\n")
        mqtt = Mqtt(mqttHost, mqttPort, tls) { gson.toJson(it) }.also { it.start() }
        clock = Executors.newSingleThreadScheduledExecutor().apply {
            scheduleAtFixedRate({ data.live.matchOpenOrders(); data.paper.matchOpenOrders() }, 1, 1, TimeUnit.SECONDS)
        }
        return this
    }

    fun stop() {
        clock?.shutdownNow()
        mqtt?.stop()
        servers.values.forEach { it.stop(0) }
        servers.clear()
        pool?.shutdownNow()
    }

    /** A self-signed key for the MQTT host names, made once with keytool; its certificate goes to the trust store. */
    private fun tls(): SslContext {
        val password = TRUST_STORE_PASSWORD.toCharArray()
        val keys = File(dir, "mqtt-key.jks")
        if (!keys.exists()) {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val p = ProcessBuilder(keytool, "-genkeypair", "-alias", "mqtt", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=${MQTT_HOSTS[0]}",
                "-ext", "SAN=" + MQTT_HOSTS.joinToString(",") { "dns:$it" } + ",ip:$mqttHost",
                "-keystore", keys.path, "-storetype", "JKS", "-storepass", TRUST_STORE_PASSWORD,
                "-keypass", TRUST_STORE_PASSWORD).redirectErrorStream(true).start()
            val out = p.inputStream.reader().readText()
            check(p.waitFor() == 0) { "keytool failed: $out" }
        }
        val key = KeyStore.getInstance("JKS").apply { keys.inputStream().use { load(it, password) } }
        val trust = KeyStore.getInstance("JKS").apply {
            load(null, null)
            setCertificateEntry("backend-mqtt", key.getCertificate("mqtt"))
        }
        trustStore.absoluteFile.parentFile.mkdirs()
        trustStore.outputStream().use { trust.store(it, password) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(key, password) }
        https = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        return SslContextBuilder.forServer(kmf).build()
    }

    private fun serve(domain: String, routes: List<Route>, ex: HttpExchange) {
        try {
            val req = Req(ex)
            val result = routes.firstNotNullOfOrNull { it.match(req) }?.let { (route, vars) ->
                req.vars.putAll(vars)
                route.handle(req)
            } ?: fallback(domain, false)
            val (code, body) = if (result is Reply) result.code to result.body else 200 to result
            val bytes = if (body is Raw) body.bytes else gson.toJson(if (body is List0) fallback(domain, true) else body).toByteArray()
            ex.responseHeaders.add("Content-Type", if (body is Raw) body.type else "application/json; charset=utf-8")
            ex.sendResponseHeaders(code, if (ex.requestMethod == "HEAD") -1 else bytes.size.toLong())
            if (ex.requestMethod != "HEAD") ex.responseBody.use { it.write(bytes) }
        } catch (e: Exception) {
            e.printStackTrace()
            runCatching { ex.sendResponseHeaders(500, -1) }
        } finally {
            ex.close()
        }
    }

    /**
     * The answer of an endpoint that needs no data: an envelope that every response class of these hosts accepts
     * (ret/msg/serverTime, status/timestamp of the omnibus hosts, is_succ/data of the account hosts, code/status of
     * the community hosts), with an empty list or an object holding an empty list as its data.
     */
    private fun fallback(domain: String, listData: Boolean): Map<String, Any?> {
        val now = Market.now()
        return mapOf("ret" to 0, "msg" to "", "message" to "", "error_msg" to "", "serverTime" to now, "timestamp" to now,
            "is_succ" to true, "code" to 200, "status" to if (domain == "OB" || domain == "VIRTUAL_TRADE") "ok" else 200,
            "items" to emptyList<Any>(), "data" to if (listData) emptyList<Any>() else mapOf("items" to emptyList<Any>()))
    }
}

/** A handler result with another HTTP status. */
class Reply(val code: Int, val body: Any?)

/** A handler result sent as it is: a web page the app opens, a file it downloads. */
class Raw(val bytes: ByteArray, val type: String = "text/html; charset=utf-8")

/** A handler result meaning: the default envelope, with an empty list as data. */
object List0

/** One request as the handlers see it: path variables, query, JSON or form body. */
class Req(ex: HttpExchange) {
    val method: String = ex.requestMethod
    val path: String = ex.requestURI.rawPath.removePrefix("/")
    /** The host and port the request was sent to, for links back to the same host. */
    val host: String = ex.requestHeaders.getFirst("Host") ?: ""
    val query: Map<String, String> = decode(ex.requestURI.rawQuery)
    val body: String = ex.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
    /** The session the request was sent in: its Authorization header's token ("US:" before it on the payment host). */
    val token: String = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").removePrefix("US:").trim()
    private val form = if (ex.requestHeaders.getFirst("Content-Type")?.contains("form") == true) decode(body) else emptyMap()
    val vars = HashMap<String, String>()
    val json: JsonElement by lazy { if (body.isBlank()) JsonObject() else JsonParser.parseString(body) }
    val obj: JsonObject get() = json as? JsonObject ?: JsonObject()

    /** A form field, else a query parameter. */
    fun field(name: String): String? = form[name] ?: query[name]
    operator fun get(variable: String): String = vars.getValue(variable)

    private fun decode(s: String?): Map<String, String> = s.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split("=", limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, "UTF-8") }
        k to v
    }
}

/** A route: method and path pattern ("orders/{id}/cancel") to a handler. */
class Route(val method: String, pattern: String, val handle: (Req) -> Any?) {
    private val parts = pattern.removePrefix("/").split("/")

    fun match(req: Req): Pair<Route, Map<String, String>>? {
        val p = req.path.split("/")
        if (req.method != method || p.size != parts.size) return null
        val vars = HashMap<String, String>()
        for (k in parts.indices) {
            if (parts[k].startsWith("{")) vars[parts[k].trim('{', '}')] = URLDecoder.decode(p[k], "UTF-8")
            else if (parts[k] != p[k]) return null
        }
        return this to vars
    }
}
