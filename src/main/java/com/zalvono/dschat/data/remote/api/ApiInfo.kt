/*
 * Models a query to the API info endpoint, holding a method, a version and a query string, and
 * renders the same four fields as JSON. The companion supplies constants and a queryAll shortcut.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ApiInfo.API)
data class ApiInfo(
        @Method val method: String,
        @VersionScope @Version val version: Int,
        @Param(name = ApiInfo.ARG_QUERY) val query: String
) : WebApi, Jsonable {

    /**
     * Retained only in source, so this marker has no runtime effect; it tags the version value.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.API.Info"

        const val PATH = "query.cgi"

        const val VERSION_1 = 1

        const val METHOD_QUERY = "query"

        const val ARG_QUERY = "query"

        /**
         * For example, queryAll(1) yields method "query", version 1 and query "all".
         */
        fun queryAll(version: Int) = ApiInfo("query", version, "all")
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            addProperty("query", query)
        }
    }

}
