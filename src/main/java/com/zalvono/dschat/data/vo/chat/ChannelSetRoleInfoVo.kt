/*
 * Reads the whole JSON object of a set-role result as one ChannelMemberCommonVo and stores it as
 * member. @JsonAdapter sends parsing through Deserializer, and a null json or context leaves
 * member null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(ChannelSetRoleInfoVo.Deserializer::class)
data class ChannelSetRoleInfoVo(
    val member: ChannelMemberCommonVo? = null
) {

    class Deserializer : JsonDeserializer<ChannelSetRoleInfoVo> {

        /**
         * Delegating to the context lets the member's own Gson mapping apply to the nested type.
         */
        override fun deserialize(
            json: JsonElement?, type: Type?, context: JsonDeserializationContext?
        ) = ChannelSetRoleInfoVo(
            context?.let { ctx ->
                json?.let { ctx.deserialize<ChannelMemberCommonVo>(it, ChannelMemberCommonVo::class.java) }
            }
        )
    }
}
