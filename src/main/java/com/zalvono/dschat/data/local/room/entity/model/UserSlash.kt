/*
 * Gson reads one slash command into private nullable fields. Each public getter returns an empty
 * string when its key was missing or null.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName

data class UserSlash(
    @SerializedName("cmd")
    private val _cmd: String? = null,
    @SerializedName("description")
    private val _description: String? = null,
    @SerializedName("url")
    private val _url: String? = null,
    @SerializedName("usage")
    private val _usage: String? = null
) {
    val cmd get() = _cmd ?: ""
    val description get() = _description ?: ""
    val url get() = _url ?: ""
    val usage get() = _usage ?: ""


    companion object {

        /**
         * Evaluates to the property name "_cmd", not the JSON key "cmd".
         */
        val PARAM_CMD = UserSlash::_cmd.name
        val PARAM_DESCRIPTION = UserSlash::_description.name
        val PARAM_URL = UserSlash::_url.name
        val PARAM_USAGE = UserSlash::_usage.name
    }


}
