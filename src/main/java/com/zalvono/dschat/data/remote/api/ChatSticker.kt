/*
 * Describes a request to the sticker endpoint as a method name and a version, and turns it into a
 * Gson JsonObject. The companion holds the string constants and a list factory that fixes the
 * method, so callers only pick the version.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(ChatSticker.API)
data class ChatSticker(
    @Method val method: String,
    @Version val version: Int,
) : ChatWebApi, Jsonable {
    /**
     * Writes exactly three keys, and api comes from the constant rather than from a field.
     */
    override fun toJsonObject(): JsonObject {
        val json = JsonObject()
        json.addProperty("api", API)
        json.addProperty("method", method)
        json.addProperty("version", version)
        return json
    }

    companion object {
        const val API = "SYNO.ChatPlus.Sticker"

        const val METHOD_LIST = "list"
        const val METHOD_GET = "get"

        const val VERSION_1 = 1

        const val SIZE_2X = "2x"

        fun list(@VersionScope version: Int) = ChatSticker(
            method = METHOD_LIST,
            version = version,
        )
    }

    /**
     * SOURCE retention drops this marker at compile time; it only flags which ints are meant as
     * versions.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
