package com.zalvono.dschat.ext

import io.socket.client.Manager
import io.socket.client.Socket

/**
 * Clears socket listeners, catch-all incoming listeners and the app's transport listeners on the
 * shared Manager. The socket's own subscriptions to the Manager (open, packet, error, close) stay:
 * a connect that is still under way needs them, and connect() does not make them again.
 */
fun Socket.offAllListeners() {
    off()
    offAnyIncoming()
    io().off(Manager.EVENT_RECONNECT)
    io().listeners(Manager.EVENT_ERROR).filterIsInstance<TransportErrorListener>().forEach { io().off(Manager.EVENT_ERROR, it) }
}

fun Socket.offAllAndDisconnect() {
    // Listeners go first, so no handler runs for the disconnect this triggers.
    offAllListeners()
    disconnect()
}
