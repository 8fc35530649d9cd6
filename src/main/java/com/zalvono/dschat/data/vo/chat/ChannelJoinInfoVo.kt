/*
 * Gson builds one channel-join entry by handing the same flat JSON object to the context twice:
 * once to read the channel id into Data, once to read the member fields into
 * ChannelMemberCommonVo, each class picking only the keys it declares.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Both [data] and [memberVo] are read from the same JSON object.
 */
@JsonAdapter(ChannelJoinInfoVo.Deserializer::class)
data class ChannelJoinInfoVo(
    val data: Data? = null,
    val memberVo: ChannelMemberCommonVo? = null
) {

    data class Data(
        @SerializedName(value = "channel_id", alternate = ["channelId"])
        val channelId: Long? = null
    )

    class Deserializer : JsonDeserializer<ChannelJoinInfoVo> {

        /**
         * A null element, or a null context through the safe call, yields an instance with both
         * fields null.
         */
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?) =
            ChannelJoinInfoVo(
                data = if (json != null) context?.deserialize(json, Data::class.java) else null,
                memberVo = if (json != null) context?.deserialize(json, ChannelMemberCommonVo::class.java) else null
            )
    }
}
