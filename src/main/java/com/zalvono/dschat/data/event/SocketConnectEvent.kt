package com.zalvono.dschat.data.event

/**
 * Carries no connection id; it only signals that one was obtained.
 */
sealed interface SocketConnectEvent {
    // A new connection id was obtained
    data object NewConnId: SocketConnectEvent
}
