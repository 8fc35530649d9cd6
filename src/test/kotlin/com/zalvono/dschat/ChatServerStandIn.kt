package com.zalvono.dschat

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.rules.ExternalResource

/** Runs the chat server stand-in (stubs/server) on a free loopback port for one test: HTTPS, and a second, plain HTTP port for its admin call (and a sign-in with HTTPS off). */
class ChatServerStandIn : ExternalResource() {
    private lateinit var process: Process
    private val base = File(System.getProperty("dschat.basedir") ?: ".")
    var port = 0
        private set
    var httpPort = 0
        private set
    val address: String get() = "127.0.0.1:$port"

    /** The test's own TLS, trusting the stand-in's certificate (the app trusts it only through its prompt). */
    private val tls by lazy {
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(File(base, "stubs/server/cert.pem").inputStream())
        val store = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null); setCertificateEntry("stand-in", cert) }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
    }

    public override fun before() {
        process = ProcessBuilder("node", File(base, "stubs/server/server.js").path, "--port", "0")
            .redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader()
        val words = output.readLine().split(" ")   // listening <port> http <plain HTTP port>
        port = words[1].toInt()
        httpPort = words[3].toInt()
        Thread { output.forEachLine { } }.apply { isDaemon = true }.start()
    }

    public override fun after() {
        FreshProcessPlugin.end(TestSupport.app)
        stop()
    }

    /** The stand-in goes away (the app's own work goes on). */
    fun stop() = process.destroy()

    /** The stand-in's own admin call (not part of the app's API): sets up state for a test. */
    fun admin(action: String, json: String): String {
        val connection = URL("http://127.0.0.1:$httpPort/admin/$action").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }

    /** A connection to [path] on the stand-in over HTTPS (as another device of a user would call it). */
    fun open(path: String) = (URL("https://$address/$path").openConnection() as HttpsURLConnection).apply { sslSocketFactory = tls }

    fun read(path: String): String = open(path).inputStream.bufferedReader().use { it.readText() }
}
