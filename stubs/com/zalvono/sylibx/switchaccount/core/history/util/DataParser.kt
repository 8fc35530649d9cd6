// Stand-in for the maker's switch-account library: history data as JSON in a Bundle.
package com.zalvono.sylibx.switchaccount.core.history.util

import android.os.Bundle
import com.google.gson.Gson

object DataParser {
    private val gson = Gson()

    fun getJsonString(value: Any?): String? = value?.let { runCatching { gson.toJson(it) }.getOrNull() }

    fun <T> parseData(data: Bundle?, key: String, type: Class<T>): T? =
        data?.getString(key)?.let { runCatching { gson.fromJson(it, type) }.getOrNull() }
}
