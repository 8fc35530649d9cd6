/*
 * Converts a Retrofit response body into T by streaming its characters through a Gson type
 * adapter.
 */
package com.zalvono.dschat.data.remote.api.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

internal class GsonResponseBodyConverter<T>(
    private val _gson: Gson,
    private val _adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {
    /**
     * use closes the body after reading, even when parsing throws.
     */
    override fun convert(value: ResponseBody) = value.use { body ->
        _adapter.read(_gson.newJsonReader(body.charStream()))
    }
}
