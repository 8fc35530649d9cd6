/*
 * Models the socket link; Connected also records whether initialisation has finished.
 */
package com.zalvono.dschat.data.model.connectstatus

interface SocketConnectStatus {
    data object Disconnected : SocketConnectStatus
    data object Connecting : SocketConnectStatus
    data class Connected(
        val isInitDone: Boolean
    ) : SocketConnectStatus
}
