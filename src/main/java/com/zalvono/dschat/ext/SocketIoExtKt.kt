/*
 * Configure Socket.IO client options with a path, query, OkHttp transports and bounded
 * reconnection. Build a socket at the URL's root, and attach the app's reconnect and error
 * callbacks to a Manager. applyCommon must fill the options before createSocket hands them to
 * IO.socket.
 */
package com.zalvono.dschat.ext

import io.socket.client.IO
import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.transports.Polling
import io.socket.engineio.client.transports.WebSocket
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import kotlin.time.Duration.Companion.seconds

private const val MAX_RECONNECT_ATTEMPT_TIMES = 10
private val DELAY_RECONNECT get() = 1.seconds
private val DELAY_MAX_RECONNECT get() = 5.seconds

fun IO.Options.applyCommon(
    path: String,
    query: String,
    okHttpClient: OkHttpClient
) = apply {
    this.path = path
    this.query = query
    transports = arrayOf(
        Polling.NAME,
        WebSocket.NAME
    )
    callFactory = okHttpClient
    webSocketFactory = okHttpClient
    reconnection = true
    reconnectionAttempts = MAX_RECONNECT_ATTEMPT_TIMES
    reconnectionDelay = DELAY_RECONNECT.inWholeMilliseconds
    reconnectionDelayMax = DELAY_MAX_RECONNECT.inWholeMilliseconds
}

/**
 * Resolving "/" drops the URL's path and query, so a URL ending in /api/v1 becomes its bare root.
 * The path set in the options is then used instead. If resolve returns null, the original url is
 * used.
 */
fun IO.Options.createSocket(url: HttpUrl): Socket =
    IO.socket((url.resolve("/") ?: url).toUri(), this)

fun Manager.applyTransportListeners(
    onReconnect: () -> Unit,
    onError: (List<Any?>) -> Unit
) {
    // Wrapping the error callback in TransportErrorListener lets offAllListeners remove only this
    // listener and keep the socket's own.
    on(Manager.EVENT_RECONNECT) { onReconnect() }
        .on(Manager.EVENT_ERROR, TransportErrorListener { onError(it.toList()) })
}

/** The app's error listener on a Manager, told apart from the socket's own listener for the same event. */
class TransportErrorListener(private val onError: (Array<out Any?>) -> Unit) : Emitter.Listener {
    override fun call(vararg args: Any?) = onError(args)
}
