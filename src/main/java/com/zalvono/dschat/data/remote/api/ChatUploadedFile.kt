/*
 * Describes one request to the SYNO.ChatPlus.UploadedFile web API as an immutable value: the
 * companion factories pick the method name and fill in only the fields that method uses, and
 * toJsonObject turns the instance into a flat Gson JsonObject. Each request object carries the api
 * name, method and version, plus every parameter that is non-null. A factory that leaves a field
 * null therefore yields a request with no key for it.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Api(ChatUploadedFile.API)
data class ChatUploadedFile(
        @Method val method: String,
        @Version val version: Int,
        @Param(name = ARG_FILE_ID) val fileId: String? = null,
        @Param(name = ARG_TYPE) val type: String? = null,
        @Param(name = ARG_SID) val sid: String? = null
) : ChatWebApi, Jsonable {

    companion object {
        const val API = "SYNO.ChatPlus.UploadedFile"

        const val VERSION_1 = 1

        const val METHOD_THUMBNAIL = "thumbnail"
        const val METHOD_GET_FILE = "get_file"
        const val METHOD_CREATE = "create"
        const val METHOD_DELETE = "delete"

        const val ARG_FILE_ID = "file_id"
        const val ARG_TYPE = "type"
        const val ARG_SID = "_sid"
        const val ARG_VOICE_MSG_LENGTH = "voice_msg_length"

        const val TYPE_S = "S"
        const val TYPE_M = "M"
        const val TYPE_L = "L"
        const val TYPE_XL = "XL"

        /**
         * Sets fileId and type and leaves sid null, so no _sid key is sent; type is meant to hold
         * one of the TYPE_ constants, but any string is accepted.
         */
        fun thumbnail(@VersionScope version: Int, fileId: String, type: String) =
                ChatUploadedFile(method = METHOD_THUMBNAIL,
                                 version = version,
                                 fileId = fileId,
                                 type = type)

        /**
         * The sid argument is optional; when it stays null the request carries only file_id
         * besides the fixed keys.
         */
        fun getFile(@VersionScope version: Int, fileId: String, sid: String? = null) =
                ChatUploadedFile(method = METHOD_GET_FILE,
                                 version = version,
                                 fileId = fileId,
                                 sid = sid)

        fun delete(@VersionScope version: Int, fileId: String) =
                ChatUploadedFile(method = METHOD_DELETE,
                                 version = version,
                                 fileId = fileId)
    }

    /**
     * With SOURCE retention this marker is dropped at compile time, so nothing checks at runtime
     * which version values are passed.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope

    /**
     * Example: thumbnail(1, "f1", TYPE_S) yields
     * {"api":"SYNO.ChatPlus.UploadedFile","method":"thumbnail","version":1,"file_id":"f1","type":"S"},
     * with version as a JSON number.
     */
    override fun toJsonObject(): JsonObject {
        val obj = JsonObject()

        with(obj) {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            fileId?.let { addProperty(ARG_FILE_ID, it) }
            type?.let { addProperty(ARG_TYPE, it) }
            sid?.let { addProperty(ARG_SID, it) }
        }

        return obj
    }

}
