/*
 * Gson maps a message attachment whose JSON fields may be absent; the public getters turn each
 * null into "" or an empty list.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName

data class Attachment(
        @SerializedName("callback_id")
        private val _callbackId: String? = null,
        @SerializedName("text")
        private val _text: String? = null,
        @SerializedName("actions")
        private val _actionList: List<AttachmentAction>? = null) {
    companion object {
        val PARAM_CALLBACK_ID = "_callbackId"
        val PARAM_TEXT = "_text"
        val PARAM_ACTION_LIST = "_actionList"
    }

    val callbackId: String
        get() = _callbackId ?: ""
    val text: String
        get() = _text ?: ""
    val actionList: List<AttachmentAction>
        get() = _actionList ?: emptyList()
}
