/*
 * Reified Gson helpers that give null instead of throwing when the input is null or cannot be
 * parsed.
 */
package com.zalvono.dschat.ext

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement

inline fun <reified T> JsonDeserializationContext.deserializeJson(json: JsonElement?): T? =
    json?.let { deserialize(it, T::class.java) }

inline fun <reified T> Gson.tryFromJson(jsonString: String): T? =
    runCatching {
        // Parse errors are logged and become null, so a caller cannot tell bad input from absent
        // data.
        fromJson(jsonString, T::class.java)
    }.onFailure {
        Log.e(Gson::class.simpleName, "tryFromJson failed: ", it)
    }.getOrNull()
