/*
 * Builds a GroupCreateVo from a response by reading the same JSON object twice. One read fills the
 * group id in Data and the other fills a GroupVo.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(GroupCreateVo.Deserializer::class)
data class GroupCreateVo(
        val data: Data? = null,
        val groupVo: GroupVo? = null
) : BasicVo() {

    data class Data(
            @SerializedName("group_id", alternate = ["groupId"])
            val groupId: Long? = null
    )

    class Deserializer : JsonDeserializer<GroupCreateVo> {
        override fun deserialize(
                json: JsonElement?,
                typeOfT: Type?,
                context: JsonDeserializationContext?
        ): GroupCreateVo = GroupCreateVo(
                json?.let { context?.deserialize<Data>(it, Data::class.java) },
                json?.let { context?.deserialize<GroupVo>(it, GroupVo::class.java) }
        )
    }
}
