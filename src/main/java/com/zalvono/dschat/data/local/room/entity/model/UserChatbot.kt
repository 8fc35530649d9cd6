/*
 * Gson fills the private nullable fields from a user's chatbot JSON, and the public getters turn a
 * missing key into false or an empty string.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName

data class UserChatbot(
    @SerializedName("hide_from_user")
    private val _isHideFromUser: Boolean? = null,
    @SerializedName("purpose")
    private val _purpose: String? = null,
    @SerializedName("welcome_note")
    private val _welcomeNote: String? = null
) {
    val isHideFromUser get() = _isHideFromUser ?: false
    val purpose get() = _purpose ?: ""
    val welcomeNote get() = _welcomeNote ?: ""


    companion object {

        /**
         * Yields the Kotlin name "_isHideFromUser", not the JSON key "hide_from_user"; the two
         * constants below work the same way.
         */
        val PARAM_IS_HIDE_FROM_USER = UserChatbot::_isHideFromUser.name
        val PARAM_PURPOSE = UserChatbot::_purpose.name
        val PARAM_WELCOME_NOTE = UserChatbot::_welcomeNote.name
    }


}
