/*
 * Reads a delete-group response by splitting one flat JSON object into the shared
 * ChannelMemberGroupCommonVo fields and a Data part that lists only group ids.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(ChannelMemberGroupDeleteVo.Deserializer::class)
data class ChannelMemberGroupDeleteVo(
        val commonVo: ChannelMemberGroupCommonVo? = null,
        val data: Data? = null
) {
    data class Data(
            @SerializedName(value = "member_group_info_data", alternate = ["memberGroupInfoData"])
            val infoList: List<ChannelMemberGroupDeleteInfoVo> = emptyList()
    )

    class Deserializer : JsonDeserializer<ChannelMemberGroupDeleteVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ChannelMemberGroupDeleteVo {
            // The same json is read twice against classes that lack this adapter, which avoids
            // recursion; a missing member_group_info_data leaves infoList at its empty default,
            // and a null json or context gives null for both parts.
            val commonVo: ChannelMemberGroupCommonVo? = if (context != null && json != null) context.deserialize(json, ChannelMemberGroupCommonVo::class.java) else null
            val data: Data? = if (context != null && json != null) context.deserialize(json, Data::class.java) else null
            return ChannelMemberGroupDeleteVo(commonVo, data)
        }

    }
}
