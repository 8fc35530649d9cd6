/*
 * Lets objects render themselves as a Gson JsonObject and chain with plus into a CompoundJsonable.
 */
package com.zalvono.dschat.data.remote.api.impl

import com.google.gson.JsonObject

interface Jsonable {
    fun toJsonObject(): JsonObject

    operator fun plus(jsonable: Jsonable) = CompoundJsonable(
        listOf(this, jsonable)
    )

    fun Map<String, Any>.dumpInto(jsonObject: JsonObject) {
        for ((key, value) in this) {
            // Numbers and booleans become JSON primitives, a Char becomes a one-character string,
            // and any other value is stored as its toString() text.
            when (value) {
                is Number -> jsonObject.addProperty(key, value)
                is Char -> jsonObject.addProperty(key, value)
                is Boolean -> jsonObject.addProperty(key, value)
                else -> jsonObject.addProperty(key, value.toString())
            }
        }
    }
}
