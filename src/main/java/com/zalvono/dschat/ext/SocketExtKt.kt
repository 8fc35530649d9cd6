package com.zalvono.dschat.ext

import io.socket.client.Socket

/**
 * Clears socket listeners, catch-all incoming listeners and listeners on the shared Manager.
 */
fun Socket.offAllListeners() {
    off()
    offAnyIncoming()
    io().off()
}

fun Socket.offAllAndDisconnect() {
    // Listeners go first, so no handler runs for the disconnect this triggers.
    offAllListeners()
    disconnect()
}
