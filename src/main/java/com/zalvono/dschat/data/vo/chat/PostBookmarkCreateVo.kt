/*
 * Wraps a PostBookmarkVo that is parsed from the whole JSON element by the deserializer attached
 * through @JsonAdapter. Because of this, the response's top-level keys map straight onto
 * PostBookmarkVo rather than onto a nested object.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(PostBookmarkCreateVo.Deserializer::class)
data class PostBookmarkCreateVo(
    val postBookmarkVo: PostBookmarkVo? = null
) {

    private class Deserializer : JsonDeserializer<PostBookmarkCreateVo?> {

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): PostBookmarkCreateVo {
            // A null context yields a null postBookmarkVo instead of an exception.
            return PostBookmarkCreateVo(postBookmarkVo = context?.deserialize(json, PostBookmarkVo::class.java))
        }
    }
}
