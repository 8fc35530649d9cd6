/*
 * Models a get request to the chat admin settings endpoint, with a method, a version and a
 * show-all flag, and writes them as JSON. It implements ChatWebApi rather than WebApi, and the
 * companion's get builder fills in the method.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatAdminSetting.API)
data class ChatAdminSetting(
        @Method val method: String,
        @VersionScope @Version val version: Int,
        @Param(name = ChatAdminSetting.ARG_IS_SHOW_ALL) val isShowAll: Boolean
) : ChatWebApi, Jsonable {

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    companion object {

        const val API = "SYNO.ChatPlus.Admin.Setting"

        const val VERSION_1 = 1

        const val METHOD_GET = "get"

        const val ARG_IS_SHOW_ALL = "show_all"

        /**
         * isShowAll defaults to true, so get(1) becomes method "get", version 1 and show_all true.
         */
        fun get(
                version: Int,
                isShowAll: Boolean = true
        ) = ChatAdminSetting("get", version, isShowAll)
    }

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            // The flag is written as a JSON boolean under the same key the Param annotation names.
            addProperty(ARG_IS_SHOW_ALL, isShowAll)
        }
    }

}
