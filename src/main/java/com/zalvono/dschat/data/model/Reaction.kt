/*
 * Holds one emoji reaction with the ids of the users who chose it. Changes return new copies and
 * leave the original unchanged.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName

data class Reaction(
    @SerializedName("emoji_name") private val _emojiName: String? = null,
    @SerializedName("user_ids") private val _userIdList: List<Int>? = null
) : Chip {
    val emojiName: String
        get() = _emojiName ?: ""

    val userIdList: List<Int>
        get() = _userIdList ?: emptyList()

    fun addUserId(userId: Int): Reaction {
        // distinct keeps ids unique: adding 5 to [3, 5] still gives [3, 5].
        return copy(_userIdList = (userIdList + userId).distinct())
    }

    fun deleteUserId(userId: Int): Reaction {
        // minus drops only the first matching id, and an absent id leaves the list as it is.
        return copy(_userIdList = userIdList.minus(userId))
    }

    companion object {
        val PARAM_EMOJI_NAME = "_emojiName"
        val PARAM_USER_ID_LIST = "_userIdList"
    }
}
