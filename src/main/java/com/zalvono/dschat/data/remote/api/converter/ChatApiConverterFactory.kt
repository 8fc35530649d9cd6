/*
 * Plugs into Retrofit as a converter factory sharing one Gson instance; Retrofit asks each
 * registered factory in turn and uses the first non-null converter, so returning null here defers
 * to later or built-in ones.
 */
package com.zalvono.dschat.data.remote.api.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dschat.data.remote.api.WebApi
import com.zalvono.dschat.data.remote.api.scope.Api
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Bodies of @Api request classes (also when declared as WebApi) go out form-encoded; answers are read with Gson. Raw
 * ResponseBody answers are left to Retrofit's built-in converter.
 */
class ChatApiConverterFactory private constructor(private val _gson: Gson) : Converter.Factory() {
    companion object {
        @JvmStatic
        fun create(gson: Gson) = ChatApiConverterFactory(gson)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody>? =
        if ((type as? Class<*>)?.let { it.isAnnotationPresent(Api::class.java) || WebApi::class.java.isAssignableFrom(it) } == true) {
            // Chosen only when the declared type is a plain Class; a parameterized type fails the
            // cast and gets null.
            ChatApiRequestBodyConverter<Any>(_gson)
        } else {
            null
        }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *>? =
        if (type == ResponseBody::class.java) {
            null
        } else {
            // Every other response type, generic ones included, is read with the Gson adapter for
            // its full type.
            GsonResponseBodyConverter(_gson, _gson.getAdapter(TypeToken.get(type)))
        }
}
