/*
 * Gson reads a channel member-group set-role response into two views of one JSON object: the
 * shared fields as ChannelMemberGroupCommonVo and the role list as Data. The @JsonAdapter sends
 * all parsing through Deserializer, which hands each part back to the context. If json or context
 * is null, both parts come out null.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(ChannelMemberGroupSetRoleVo.Deserializer::class)
data class ChannelMemberGroupSetRoleVo(
    val commonVo: ChannelMemberGroupCommonVo? = null,
    val data: Data? = null
) {

    /**
     * Either the snake_case or the camelCase key fills infoList, and each element is parsed by
     * ChannelMemberGroupRoleInfoVo's own Gson mapping.
     */
    data class Data(
        @SerializedName(
            value = "member_group_info_data",
            alternate = ["memberGroupInfoData"]
        ) val infoList: List<ChannelMemberGroupRoleInfoVo> = listOf()
    )

    /**
     * Only the two part types are passed to the context. Asking it for ChannelMemberGroupSetRoleVo
     * itself would go through this adapter again and recurse.
     */
    class Deserializer : JsonDeserializer<ChannelMemberGroupSetRoleVo> {

        // The same JSON object is read both as the common part and as the data part
        override fun deserialize(
            json: JsonElement?, type: Type?, context: JsonDeserializationContext?
        ) = ChannelMemberGroupSetRoleVo(
            context?.let { ctx ->
                json?.let { ctx.deserialize<ChannelMemberGroupCommonVo>(it, ChannelMemberGroupCommonVo::class.java) }
            },
            context?.let { ctx ->
                json?.let { ctx.deserialize<Data>(it, Data::class.java) }
            }
        )
    }
}
