/*
 * Builds a batched call to "SYNO.Entry.Request" from a JSON array of sub-requests, an execution
 * mode string and a stop-on-error flag. Both request factories set the method to "request" and
 * default to parallel mode without stopping on error. They differ only in whether the caller
 * passes a ready JsonArray or a CompoundJsonable that is converted with toJsonArray. toJsonObject
 * flattens everything into one JSON object and embeds the compound array as its JSON text rather
 * than as a nested array.
 */
package com.zalvono.dschat.data.remote.api

import androidx.annotation.IntDef
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zalvono.dschat.data.remote.api.impl.CompoundJsonable
import com.zalvono.dschat.data.remote.api.impl.Jsonable
import com.zalvono.dschat.data.remote.api.scope.Api
import com.zalvono.dschat.data.remote.api.scope.Method
import com.zalvono.dschat.data.remote.api.scope.Param
import com.zalvono.dschat.data.remote.api.scope.Version
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Api(EntryRequest.API)
data class EntryRequest(
    @Method val method: String,
    @Version val version: Int,

    @Param(ARG_COMPOUND) val args: JsonArray,
    @Param(ARG_MODE) val mode: String,
    @Param(ARG_STOP_WHEN_ERROR) val isStopWhenError: Boolean,
) : WebApi, Jsonable {

    override fun toJsonObject(): JsonObject {
        return JsonObject().apply {
            addProperty("api", API)
            addProperty("method", method)
            addProperty("version", version)
            // args.toString() yields the array's JSON text, so "compound" holds a string: an array
            // [{"a":1}] becomes the string "[{\"a\":1}]" once the object is serialized, while
            // "version" and "stop_when_error" keep their number and boolean types.
            addProperty(ARG_COMPOUND, args.toString())
            addProperty(ARG_MODE, mode)
            addProperty(ARG_STOP_WHEN_ERROR, isStopWhenError)
        }
    }

    companion object {
        const val API = "SYNO.Entry.Request"

        const val ARG_COMPOUND = "compound"
        const val ARG_MODE = "mode"
        const val ARG_STOP_WHEN_ERROR = "stop_when_error"

        const val METHOD_REQUEST = "request"

        /**
         * Mode is a plain String with no annotation limiting it, so any value, not just these two,
         * passes unchanged into the "mode" entry.
         */
        const val MODE_SEQUENTIAL = "sequential"
        const val MODE_PARALLEL = "parallel"

        const val VERSION_1 = 1
        const val VERSION_2 = 2

        /**
         * The given JsonArray is stored as the same reference, so changes made to it before
         * toJsonObject runs appear in the output.
         */
        fun request(
            @VersionScope version: Int,
            compound: JsonArray,
            mode: String = MODE_PARALLEL,
            isStopWhenError: Boolean = false,
        ): EntryRequest {
            return EntryRequest(
                method = METHOD_REQUEST,
                version = version,
                args = compound,
                mode = mode,
                isStopWhenError = isStopWhenError,
            )
        }

        /**
         * The CompoundJsonable is turned into a JsonArray here, at construction, by calling
         * toJsonArray; otherwise it matches the JsonArray overload.
         */
        fun request(
            @VersionScope version: Int,
            compound: CompoundJsonable,
            mode: String = MODE_PARALLEL,
            isStopWhenError: Boolean = false,
        ): EntryRequest {
            return EntryRequest(
                method = METHOD_REQUEST,
                version = version,
                args = compound.toJsonArray(),
                mode = mode,
                isStopWhenError = isStopWhenError,
            )
        }
    }

    /**
     * Lint accepts only versions 1 and 2 where this annotation marks a parameter or property.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
    @IntDef(VERSION_1, VERSION_2)
    annotation class VersionScope
}
