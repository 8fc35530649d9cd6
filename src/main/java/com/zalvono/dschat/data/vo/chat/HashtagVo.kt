/*
 * Parses a hashtag and its creator's user ID from user_id or userId, then builds a Hashtag model
 * through ReflectiveModelMapper, which asks paramValue for each parameter name.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import kotlin.jvm.Throws

data class HashtagVo(
        @SerializedName("hashtag")
        val hashtag: String? = null,
        @SerializedName("user_id", alternate = ["userId"])
        val creatorId: Int? = null
) {
    @Throws(IllegalArgumentException::class)
    fun toModel(): Hashtag {
        return ReflectiveModelMapper.create(Hashtag::class, ::paramValue)
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun paramValue(parameterName: String): Any? {
        // Names other than the two Hashtag constants resolve to null.
        return when (parameterName) {
            Hashtag.PARAM_HASHTAG -> hashtag
            Hashtag.PARAM_CREATOR_ID -> creatorId
            else -> null
        }
    }
}
