/*
 * Holds one attachment action parsed by Gson and turns it into the AttachmentAction model: toModel
 * hands ReflectiveModelMapper a lookup that supplies each value by parameter name through
 * paramValue.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.AttachmentAction
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class AttachmentActionVo (
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("style")
    val style: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null
) {
    @Throws(IllegalArgumentException::class)
    fun toModel(): AttachmentAction {
        return ReflectiveModelMapper.create(AttachmentAction::class) { paramValue(it) }
    }

    /**
     * Maps a model parameter name to the matching field; an unknown name gives null, so the PARAM_
     * constants must match the model's parameter names.
     */
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            AttachmentAction.PARAM_NAME -> name
            AttachmentAction.PARAM_STYLE -> style
            AttachmentAction.PARAM_TEXT -> text
            AttachmentAction.PARAM_TYPE -> type
            AttachmentAction.PARAM_VALUE -> value
            else -> null
        }
    }
}
