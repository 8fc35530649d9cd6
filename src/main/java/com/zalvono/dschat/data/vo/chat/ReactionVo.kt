/*
 * Holds one emoji reaction read from JSON, accepting snake_case or camelCase keys, and turns it
 * into a Reaction model by handing its named values to ReflectiveModelMapper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class ReactionVo(
    @SerializedName(value = "sticker_name", alternate = ["stickerName"])
    val emojiName: String? = null,
    @SerializedName(value = "user_ids", alternate = ["userIds"])
    val userIdList: List<Int> = emptyList()
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): Reaction {
        // The lambda answers each parameter name the mapper asks for, and any unknown name gets
        // null.
        return ReflectiveModelMapper.create(Reaction::class) { paramName ->
            when (paramName) {
                Reaction.PARAM_EMOJI_NAME -> emojiName
                Reaction.PARAM_USER_ID_LIST -> userIdList
                else -> null
            }
        }
    }
}
