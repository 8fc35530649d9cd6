/*
 * Builds a bookmark-apply response from one flat JSON object. The same element is handed to Gson
 * three times, once for each target type. Each type picks out the keys it maps and ignores the
 * rest, so the three parts share one level of keys instead of nesting.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(PostApplyBookmarkVo.Deserializer::class)
data class PostApplyBookmarkVo(
    val data: Data? = null,
    val channelCommonDataVo: ChannelCommonDataVo? = null,
    val postVo: PostVo? = null
) : BasicVo() {

    /**
     * Every key accepts a snake_case or camelCase spelling; for example, either "user_id" or
     * "userId" fills userId. A key that is absent leaves its field null.
     */
    data class Data(
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Int? = null,

        @SerializedName(value = "old_bookmarks", alternate = ["oldBookmarks"])
        val oldBookmarkIdList: List<Long>? = null,

        @SerializedName(value = "last_bookmark_at", alternate = ["lastBookmarkAt"])
        val lastBookmarkAt: Long? = null
    )

    private class Deserializer : JsonDeserializer<PostApplyBookmarkVo?> {

        // Every part is read from the same top-level JSON element.
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PostApplyBookmarkVo {
            // If the context is null, the safe calls leave all three fields null, and an empty
            // object is returned instead of an exception being thrown.
            return PostApplyBookmarkVo(
                data = context?.deserialize<Data>(json, Data::class.java),
                channelCommonDataVo = context?.deserialize<ChannelCommonDataVo>(json, ChannelCommonDataVo::class.java),
                postVo = context?.deserialize<PostVo>(json, PostVo::class.java)
            )
        }
    }
}
