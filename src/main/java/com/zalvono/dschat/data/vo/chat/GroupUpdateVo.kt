/*
 * Holds a group update by parsing one JSON object twice. The custom deserializer reads the same
 * element into the nested Data, which keeps only group_id, and again into a full GroupVo, so both
 * fields draw on the same keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo
import java.lang.reflect.Type

@JsonAdapter(GroupUpdateVo.Deserializer::class)
data class GroupUpdateVo(
        val data: Data? = null,
        val groupVo: GroupVo? = null
) : BasicVo() {

    class Deserializer : JsonDeserializer<GroupUpdateVo> {

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): GroupUpdateVo {
            // A null element or null context leaves both fields null; Data and GroupVo carry no
            // adapter of their own, so each nested call uses Gson's ordinary field mapping.
            return GroupUpdateVo(
                    json?.let { context?.deserialize<Data>(it, Data::class.java) },
                    json?.let { context?.deserialize<GroupVo>(it, GroupVo::class.java) }
            )
        }
    }

    data class Data(
            @SerializedName("group_id", alternate = ["groupId"])
            val groupId: Long? = null
    )
}
