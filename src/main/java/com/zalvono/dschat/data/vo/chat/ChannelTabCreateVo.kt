/*
 * Wraps a created channel tab given as a bare JSON element, with no wrapper key. The class-level
 * adapter passes the whole element to the nested deserializer.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * Wraps a [ChannelTabVo] parsed directly from the JSON element.
 */
@JsonAdapter(ChannelTabCreateVo.Deserializer::class)
data class ChannelTabCreateVo(
    val channelTabVo: ChannelTabVo? = null
) {
    private class Deserializer : JsonDeserializer<ChannelTabCreateVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ChannelTabCreateVo {
            // Delegating through the context keeps ChannelTabVo's own field mapping, and a null
            // element or context gives a wrapper holding null.
            val channelTabVo =
                if (json != null) context?.deserialize<ChannelTabVo>(json, ChannelTabVo::class.java)
                else null
            return ChannelTabCreateVo(channelTabVo)
        }
    }
}
