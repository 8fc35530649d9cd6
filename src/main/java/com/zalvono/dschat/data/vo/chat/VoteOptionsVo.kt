/*
 * Holds vote settings parsed by Gson, which accepts either the snake_case or camelCase key for
 * add_option and expire_at, and converts them to the VoteOptions model by giving
 * ReflectiveModelMapper a lookup from constructor parameter name to field value.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.VoteOptions
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class VoteOptionsVo(
    @SerializedName(value = "add_option", alternate = ["addOption"]) val isAddOption: Boolean? = null,
    @SerializedName("anonymous") val isAnonymous: Boolean? = null,
    @SerializedName(value = "expire_at", alternate = ["expireAt"]) val expireAt: Long? = null,
    @SerializedName("multiple") val isMultiple: Boolean? = null
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): VoteOptions {
        return ReflectiveModelMapper.create(VoteOptions::class) { paramValue(it) }
    }

    // Value for the model's constructor parameter with the given name
    private fun paramValue(parameterName: String): Any? {
        // Any parameter name not listed here gets null from this lookup.
        return when (parameterName) {
            VoteOptions.PARAM_IS_ANONYMOUS -> isAnonymous
            VoteOptions.PARAM_IS_ADD_OPTION -> isAddOption
            VoteOptions.PARAM_EXPIRE_AT -> expireAt
            VoteOptions.PARAM_IS_MULTIPLE -> isMultiple
            else -> null
        }
    }
}
