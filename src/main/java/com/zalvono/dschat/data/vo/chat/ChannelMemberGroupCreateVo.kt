/*
 * Reads a create-group response whose shared fields and member_group_info_data array sit side by
 * side in one flat JSON object; the class-level adapter sends parsing through Deserializer, which
 * splits that object into a ChannelMemberGroupCommonVo part and a Data part.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * create group returns
 * channel_id: 2
 * disable_system_post: false
 * executor_user_id: 2
 * member_group_info_data: [{
 * group_id: 1
 * role: "owner"
 * },
 * {
 * group_id: 2
 * role: "guest"
 * }]
 */
@JsonAdapter(ChannelMemberGroupCreateVo.Deserializer::class)
data class ChannelMemberGroupCreateVo(
        val commonVo: ChannelMemberGroupCommonVo? = null,
        val data: Data? = null
) {
    data class Data(
            @SerializedName(value = "member_group_info_data", alternate = ["memberGroupInfoData"])
            val infoList: List<ChannelMemberGroupRoleInfoVo> = emptyList()
    )

    class Deserializer : JsonDeserializer<ChannelMemberGroupCreateVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ChannelMemberGroupCreateVo {
            // Both parts come from the same element but target other classes, so this adapter is
            // not re-entered; channel_id 2 plus one entry with group_id 1 gives commonVo.channelId
            // 2 and one infoList item, while a null json or context leaves both parts null.
            val commonVo: ChannelMemberGroupCommonVo? = if (context != null && json != null) context.deserialize(json, ChannelMemberGroupCommonVo::class.java) else null
            val data: Data? = if (context != null && json != null) context.deserialize(json, Data::class.java) else null
            return ChannelMemberGroupCreateVo(commonVo, data)
        }

    }
}
