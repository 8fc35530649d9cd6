/*
 * Wraps one bookmark payload. Its own Gson deserializer reads the whole incoming JSON element as a
 * PostBookmarkVo, with no nested key to look up, and stores the result in the wrapper.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(PostBookmarkUpdateVo.Deserializer::class)
data class PostBookmarkUpdateVo(
        val postBookmarkVo: PostBookmarkVo? = null
) : BasicVo() {

    private class Deserializer : JsonDeserializer<PostBookmarkUpdateVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PostBookmarkUpdateVo {
            // If either the context or the element is null, postBookmarkVo stays null and an empty
            // wrapper comes back instead of an exception.
            val postBookmarkVo = context?.let { ctx ->
                json?.let { ctx.deserialize<PostBookmarkVo>(it, PostBookmarkVo::class.java) }
            }
            return PostBookmarkUpdateVo(
                    postBookmarkVo = postBookmarkVo
            )
        }
    }
}
