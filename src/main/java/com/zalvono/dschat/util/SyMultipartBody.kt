/*
 * Forwards each call one-to-one to an OkHttp MultipartBody.Builder and re-exports OkHttp's FORM
 * media type.
 */
package com.zalvono.dschat.util

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** Multipart request bodies (form uploads); the parts are encoded by OkHttp. */
object SyMultipartBody {
    @JvmField
    val FORM: MediaType = MultipartBody.FORM

    class Builder {
        private val _builder = MultipartBody.Builder()

        /**
         * Each setter returns this Builder through apply, so calls chain while the wrapped builder
         * changes in place.
         */
        fun setType(type: MediaType) = apply { _builder.setType(type) }

        fun addFormDataPart(name: String, value: String) = apply { _builder.addFormDataPart(name, value) }

        fun addFormDataPart(name: String, filename: String?, body: RequestBody) =
            apply { _builder.addFormDataPart(name, filename, body) }

        fun build(): MultipartBody = _builder.build()
    }
}
