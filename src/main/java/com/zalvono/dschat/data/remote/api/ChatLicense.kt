/*
 * Models the single check_user_license request of the SYNO.ChatPlus.License web API. A user can be
 * identified by a DSM uid, a chat user id, both or neither. toJsonObject always writes api, method
 * and version, then each id that is non-null. VersionScope is a source-only lint check that limits
 * versions to VERSION_1 and does nothing at run time.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version

@Api(ChatLicense.API)
data class ChatLicense(
    @Method val method: String,
    @Version val version: Int,
    @Param(name = ARG_DSM_UID) val dsmUid: Long? = null,
    @Param(name = ARG_USER_ID) val userId: Long? = null
) : ChatWebApi, Jsonable {

    companion object {
        const val API = "SYNO.ChatPlus.License"

        // Version
        const val VERSION_1 = 1

        // Method
        const val METHOD_CHECK_USER_LICENSE = "check_user_license"

        // Parameters
        const val ARG_DSM_UID = "dsm_uid"
        const val ARG_USER_ID = "user_id"

        /**
         * Both ids default to null, and the factory does not require either of them. Any null id
         * is left out of the JSON rather than sent as a JSON null.
         */
        fun checkUserLicense(
            @VersionScope version: Int,
            dsmUid: Long? = null,
            userId: Long? = null,
        ): ChatLicense {
            return ChatLicense(
                method = METHOD_CHECK_USER_LICENSE,
                version = version,
                dsmUid = dsmUid,
                userId = userId,
            )
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(VERSION_1)
    annotation class VersionScope

    override fun toJsonObject() = JsonObject().apply {
        addProperty("api", API)
        addProperty("method", method)
        addProperty("version", version)
        // For checkUserLicense(1, dsmUid = 1024), the object gets dsm_uid 1024 and no user_id key.
        dsmUid?.also { addProperty(ARG_DSM_UID, it) }
        userId?.also { addProperty(ARG_USER_ID, it) }
    }
}
