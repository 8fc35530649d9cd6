/*
 * Holds one attribute change read from JSON by Gson: the nullable backing fields are filled from
 * the "attr", "new" and "old" keys, and the public getters turn any null into an empty string.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName

data class PostSystemExtraUpdateInfo (
        @SerializedName("attr")
        private val _attribute: String? = null,
        @SerializedName("new")
        private val _new: String? = null,
        @SerializedName("old")
        private val _old: String? = null
) {
    // Missing values are exposed as empty strings
    val attribute: String
        get() = _attribute ?: ""

    val new: String
        get() = _new ?: ""

    val old: String
        get() = _old ?: ""

    companion object {
        // constants
        const val ATTRIBUTE_CHANNEL_NAME = "channel_name"
        const val ATTRIBUTE_PURPOSE = "purpose"

        /**
         * Unlike the two constants above, these hold the Kotlin backing property names rather than
         * the serialized JSON keys.
         */
        val PARAM_ATTRIBUTE = "_attribute"
        val PARAM_NEW = "_new"
        val PARAM_OLD = "_old"
    }
}
