/*
 * Models a request to the auth endpoint that carries only a method name and can render itself as
 * JSON.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method

@Api(ApiAuth.API)
data class ApiAuth(
        @Method val method: String
) : WebApi, Jsonable {

    companion object {
        const val API = "SYNO.API.Auth"
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            // No version key is written, unlike the other request types here.
            addProperty("api", API)
            addProperty("method", method)
        }
    }

}
