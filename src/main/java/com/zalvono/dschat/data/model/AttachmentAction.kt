/*
 * One action inside an attachment, read by Gson from the keys name, style, text, type and value.
 * Each public getter returns "" when its key was absent or null.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName

data class AttachmentAction(
        @SerializedName("name")
        private val _name: String? = null,
        @SerializedName("style")
        private val _style: String? = null,
        @SerializedName("text")
        private val _text: String? = null,
        @SerializedName("type")
        private val _type: String? = null,
        @SerializedName("value")
        private val _value: String? = null) {
    companion object {
        /**
         * Each constant matches the private property name, not the serialized key; for example,
         * PARAM_NAME is "_name" while the JSON key is "name".
         */
        val PARAM_NAME = "_name"
        val PARAM_STYLE = "_style"
        val PARAM_TEXT = "_text"
        val PARAM_TYPE = "_type"
        val PARAM_VALUE = "_value"
    }

    val name: String
        get() = _name ?: ""
    val style: String
        get() = _style ?: ""
    val text: String
        get() = _text ?: ""
    val type: String
        get() = _type ?: ""
    val value: String
        get() = _value ?: ""
}
