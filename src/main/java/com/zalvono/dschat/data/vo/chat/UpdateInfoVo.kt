/*
 * Holds one attribute change that Gson reads from the JSON keys attr, new and old. It becomes a
 * PostSystemExtraUpdateInfo when toModel hands ReflectiveModelMapper.create a lookup from model
 * parameter names to these fields.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.PostSystemExtraUpdateInfo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class UpdateInfoVo(
        @SerializedName("attr") val attribute: String? = null,
        @SerializedName("new") val new: String? = null,
        @SerializedName("old") val old: String? = null
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): PostSystemExtraUpdateInfo = ReflectiveModelMapper.create(PostSystemExtraUpdateInfo::class, ::paramValue)

    /**
     * Any parameter name not listed here yields null.
     */
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        PostSystemExtraUpdateInfo.PARAM_ATTRIBUTE -> attribute
        PostSystemExtraUpdateInfo.PARAM_NEW -> new
        PostSystemExtraUpdateInfo.PARAM_OLD -> old
        else -> null
    }
}
