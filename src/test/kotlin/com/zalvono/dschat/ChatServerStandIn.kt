package com.zalvono.dschat

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.rules.ExternalResource

/** Runs the chat server stand-in (stubs/server) on a free loopback port for one test. */
class ChatServerStandIn : ExternalResource() {
    private lateinit var process: Process
    var port = 0
        private set
    val address: String get() = "127.0.0.1:$port"

    public override fun before() {
        val base = File(System.getProperty("dschat.basedir") ?: ".")
        process = ProcessBuilder("node", File(base, "stubs/server/server.js").path, "--port", "0")
            .redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader()
        port = output.readLine().removePrefix("listening ").trim().toInt()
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
        val connection = URL("http://$address/admin/$action").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
