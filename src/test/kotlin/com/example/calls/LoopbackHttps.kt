package com.example.calls

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * A loopback HTTPS server for the call tests: it records every request and answers from [replies]
 * (path without query -> status and JSON). Its certificate is made by keytool once per JVM and
 * becomes the JVM's trust store, set before the app's HTTP client is first built.
 */
class LoopbackHttps : AutoCloseable {
    data class Hit(val method: String, val path: String, val query: String, val body: String, val auth: String?)

    val hits = CopyOnWriteArrayList<Hit>()
    val replies = mutableMapOf<String, Pair<Int, String>>()
    private val server: HttpsServer

    init {
        val ks = KeyStore.getInstance("PKCS12").apply { File(keystore).inputStream().use { load(it, PASS) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(ks, PASS) }
        val ssl = SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            hits += Hit(ex.requestMethod, ex.requestURI.path, ex.requestURI.rawQuery.orEmpty(), body,
                ex.requestHeaders.getFirst("Authorization"))
            val (status, json) = replies[ex.requestURI.path] ?: (404 to "{}")
            val bytes = json.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    val base: String get() = "https://127.0.0.1:${server.address.port}"

    fun awaitHit(path: String, timeoutMs: Long = 10_000): Hit {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            hits.firstOrNull { it.path == path }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no request to $path; got ${hits.map { it.path }}")
    }

    override fun close() = server.stop(0)

    companion object {
        private val PASS = "bloomtest".toCharArray()

        /** Made once per JVM; the trust store property points at it from then on. */
        val keystore: String by lazy {
            System.getProperty("bloom.test.keystore")?.let { return@lazy it }
            val file = File.createTempFile("bloom-loopback", ".p12").apply { delete(); deleteOnExit() }
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val proc = ProcessBuilder(keytool, "-genkeypair", "-keyalg", "EC", "-alias", "loopback",
                "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1,dns:localhost", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", file.path, "-storepass", String(PASS), "-keypass", String(PASS))
                .redirectErrorStream(true).start()
            check(proc.waitFor() == 0) { proc.inputStream.readBytes().toString(Charsets.UTF_8) }
            System.setProperty("javax.net.ssl.trustStore", file.path)
            System.setProperty("javax.net.ssl.trustStorePassword", String(PASS))
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            System.setProperty("bloom.test.keystore", file.path)
            file.path
        }
    }
}
