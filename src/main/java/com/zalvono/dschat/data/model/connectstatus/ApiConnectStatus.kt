/*
 * Models the API connection as connected, connecting, or failed with its throwable.
 */
package com.zalvono.dschat.data.model.connectstatus

interface ApiConnectStatus {
    data object Connected : ApiConnectStatus
    data object Connecting : ApiConnectStatus
    data class Error(val ex: Throwable) : ApiConnectStatus
}
