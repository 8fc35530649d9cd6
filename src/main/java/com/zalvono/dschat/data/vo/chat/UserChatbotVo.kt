/*
 * Carries chatbot settings that Gson parses from snake_case or camelCase keys. toModel maps them
 * to a UserChatbot through ReflectiveModelMapper.create, using paramValue as the lookup by
 * parameter name.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.UserChatbot
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class UserChatbotVo(
        @SerializedName("hide_from_user", alternate = ["hideFromUser"]) val isHideFromUser: Boolean? = null,
        @SerializedName("purpose") val purpose: String? = null,
        @SerializedName("welcome_note", alternate = ["welcomeNote"]) val welcomeNote: String? = null
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): UserChatbot = ReflectiveModelMapper.create(UserChatbot::class, ::paramValue)

    /**
     * Any parameter name not listed here yields null.
     */
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        UserChatbot.PARAM_IS_HIDE_FROM_USER -> isHideFromUser
        UserChatbot.PARAM_PURPOSE -> purpose
        UserChatbot.PARAM_WELCOME_NOTE -> welcomeNote
        else -> null
    }
}
