/*
 * Holds bookmark fields read from JSON, accepting snake_case or camelCase keys, and turns them
 * into ChatBookmarkEntity objects. Both conversion methods give ReflectiveModelMapper the same
 * lookup, paramValue, which maps entity parameter names to this object's fields.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.ReflectiveModelMapper
import com.zalvono.dschat.data.vo.chat.delegate.IModelAttachable

data class PostBookmarkVo(
        @SerializedName(value = "bookmark_id", alternate = ["bookmarkId"])
        val bookmarkId: Long? = null,
        @SerializedName(value = "color_name", alternate = ["colorName"])
        val colorName: String? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName(value = "post_count", alternate = ["postCount"])
        val postCount: Long? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Long? = null
) : BasicVo(), IModelAttachable<ChatBookmarkEntity> {

    /**
     * The annotation declares IllegalArgumentException for Java callers; the exception itself
     * would come from ReflectiveModelMapper.
     */
    @Throws(IllegalArgumentException::class)
    override fun attachToModel(model: ChatBookmarkEntity): ChatBookmarkEntity {
        // The existing entity goes in together with the lookup, and ReflectiveModelMapper.copy
        // decides how the two are combined.
        return ReflectiveModelMapper.copy(model, this::paramValue)
    }

    @Throws(IllegalArgumentException::class)
    fun toChatBookmarkEntityModel(): ChatBookmarkEntity {
        // Builds a new entity from the lookup alone, with no existing model to start from.
        return ReflectiveModelMapper.create(ChatBookmarkEntity::class, this::paramValue)
    }

    /* private member */
    //region Private member
    private fun paramValue(parameterName: String): Any? {
        // userId has no branch, so it is never handed to the mapper. Any unlisted name gives null,
        // the same as a field missing from the JSON.
        return when(parameterName) {
            ChatBookmarkEntity.PARAM_BOOKMARK_ID -> bookmarkId
            ChatBookmarkEntity.PARAM_COLOR_NAME -> colorName
            ChatBookmarkEntity.PARAM_NAME -> name
            ChatBookmarkEntity.PARAM_POST_COUNT -> postCount
            ChatBookmarkEntity.PARAM_TYPE -> type
            else -> null
        }
    }
    //endregion
}
