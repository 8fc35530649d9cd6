package com.zalvono.dschat.data.remote.api

interface WebApi {
    /**
     * Every request's toJsonObject writes these keys alongside its own arguments.
     */
    companion object {
        // Things on top of api itself:
        const val ARG_API = "api"
        const val ARG_METHOD = "method"
        const val ARG_VERSION = "version"

        // Default api prefix:
        const val API_PACKAGE_SYNO = "SYNO"
    }
}
