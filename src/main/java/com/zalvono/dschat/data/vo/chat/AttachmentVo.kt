/*
 * Converts a Gson-parsed attachment into the Attachment model by the same name-based mapping, and
 * turns its nested action VOs into models too.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.Attachment
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class AttachmentVo (
    @SerializedName(value = "callback_id", alternate = ["callbackId"])
    val callbackId: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("actions")
    val actionList: List<AttachmentActionVo>? = null
) {
    @Throws(IllegalArgumentException::class)
    fun toModel(): Attachment {
        return ReflectiveModelMapper.create(Attachment::class) { paramValue(it) }
    }

    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            Attachment.PARAM_CALLBACK_ID -> callbackId
            Attachment.PARAM_TEXT -> text
            // Each action is converted in turn, so a failing toModel on any action fails the whole
            // attachment; a null list stays null.
            Attachment.PARAM_ACTION_LIST -> actionList?.map { it.toModel() }
            else -> null
        }
    }
}
