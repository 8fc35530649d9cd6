/*
 * Extends WebApi for chat requests and holds keys shared across them.
 */
package com.zalvono.dschat.data.remote.api

interface ChatWebApi : WebApi {

    companion object {
        const val API_PACKAGE = "SYNO.ChatPlus"
        const val ARG_CONN_ID = "conn_id"
    }
}
