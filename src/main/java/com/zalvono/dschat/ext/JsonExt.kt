/*
 * Encodes a JSON object's entries as key=value pairs joined by &, with each side passed through
 * urlEncoded.
 */
package com.zalvono.dschat.ext

import com.google.gson.JsonObject

fun JsonObject.toQueryString(): String {
    return asMap().entries.joinToString(separator = "&") { (key, value) ->
        "${key.urlEncoded()}=${value.toString().urlEncoded()}"
    }
}
