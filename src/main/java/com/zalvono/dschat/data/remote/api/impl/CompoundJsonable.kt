/*
 * Holds an ordered list of Jsonable items, grows it without mutation through plus, and serializes
 * it as a JSON array of their objects.
 */
package com.zalvono.dschat.data.remote.api.impl

import com.google.gson.JsonArray

data class CompoundJsonable(
    val jsonableList: List<Jsonable>
) {

    operator fun plus(jsonable: Jsonable) = copy(
        jsonableList = jsonableList + jsonable
    )

    /**
     * Appends the other compound's items after this one's, so they are flattened rather than
     * nested.
     */
    operator fun plus(compoundJsonable: CompoundJsonable) = copy(
        jsonableList = jsonableList + compoundJsonable.jsonableList
    )

    fun toJsonArray() = JsonArray().apply {
        jsonableList.forEach { jsonable ->
            add(jsonable.toJsonObject())
        }
    }

    override fun toString() = toJsonArray().toString()
}
