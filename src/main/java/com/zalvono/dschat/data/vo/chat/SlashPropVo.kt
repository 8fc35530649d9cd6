/*
 * Describes one slash command with its cmd, description, url and usage as read from JSON, and maps
 * it to the UserSlash entity through ReflectiveModelMapper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.UserSlash
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

/**
 * Slash command
 */
data class SlashPropVo(
    @SerializedName(value = "cmd")
    val cmd: String? = null,

    @SerializedName(value = "description")
    val description: String? = null,

    @SerializedName(value = "url")
    val url: String? = null,

    @SerializedName(value = "usage")
    val usage: String? = null
) {
    @Throws(IllegalArgumentException::class)
    fun toModel(): UserSlash {
        // Each UserSlash parameter constant selects the matching field, and any other parameter
        // name yields null.
        return ReflectiveModelMapper.create(UserSlash::class) { paramName ->
            when (paramName) {
                UserSlash.PARAM_CMD -> cmd
                UserSlash.PARAM_DESCRIPTION -> description
                UserSlash.PARAM_URL -> url
                UserSlash.PARAM_USAGE -> usage
                else -> null
            }
        }
    }
}
