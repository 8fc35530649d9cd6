/*
 * Wraps a user tab given as a bare JSON element, with no wrapper key. The class-level adapter
 * sends the whole element to the nested deserializer instead of matching field keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Wraps a [UserTabVo] parsed directly from the JSON element.
 */
@JsonAdapter(ChannelTabOrderUpdateVo.Deserializer::class)
data class ChannelTabOrderUpdateVo(
    val userTabVo: UserTabVo? = null
) {

    private class Deserializer : JsonDeserializer<ChannelTabOrderUpdateVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ChannelTabOrderUpdateVo {
            // Delegating through the context keeps UserTabVo's own field mapping, and a null
            // element or context leaves the field null.
            val userTabVo =
                if (json != null) context?.deserialize<UserTabVo>(json, UserTabVo::class.java)
                else null
            return ChannelTabOrderUpdateVo(userTabVo)
        }
    }
}
