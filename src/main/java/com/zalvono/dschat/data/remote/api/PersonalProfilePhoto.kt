/*
 * Describes one call to the photo-delete endpoint as an immutable value and turns it into JSON
 * request parameters. The companion factory fixes the method name, the caller supplies the
 * version, and toJsonObject writes both next to the constant API name.
 */
package com.zalvono.dschat.data.remote.api

import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Api(PersonalProfilePhoto.API)
data class PersonalProfilePhoto(
    @Method val method: String,
    @VersionScope @Version val version: Int
) : WebApi, Jsonable {
    companion object {
        const val API = "SYNO.Personal.Profile.Photo"

        // Versions:
        const val VERSION_1 = 1

        // Methods:
        const val METHOD_DELETE = "delete"

        // Factory functions:
        fun delete(version: Int) = PersonalProfilePhoto(
            version = version,
            method = METHOD_DELETE
        )
    }

    /**
     * API comes from the companion, not from a field, so every instance writes the same api value;
     * the version goes in as a JSON number, not a string.
     */
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty(WebApi.ARG_API, API)
        addProperty(WebApi.ARG_METHOD, method)
        addProperty(WebApi.ARG_VERSION, version)
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    annotation class VersionScope
}
