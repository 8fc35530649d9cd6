/*
 * Maps one delete response object onto a pair of views. The nested Deserializer passes the whole
 * object to Gson twice, once as TeamMemberGroupCommonVo and once as Data. Data lists the ids of
 * the deleted groups.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * Routes Gson through Deserializer for this type, so no reflective field binding happens at this
 * level.
 */
@JsonAdapter(TeamMemberGroupDeleteVo.Deserializer::class)
data class TeamMemberGroupDeleteVo (
    val commonVo: TeamMemberGroupCommonVo? = null,

    val data: Data? = null

) {
    /**
     * If the list key is absent, the default empty list stays, because the all-defaults
     * constructor is used.
     */
    data class Data (

        @SerializedName(value = "member_group_info_data", alternate = ["memberGroupInfoData"])
        val infoList: List<TeamMemberGroupDeleteInfoVo> = emptyList()

    )

    class Deserializer : JsonDeserializer<TeamMemberGroupDeleteVo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TeamMemberGroupDeleteVo {
            // Both parts are read from the same JSON object.
            val commonVo = if (json != null) context?.deserialize<TeamMemberGroupCommonVo?>(json, TeamMemberGroupCommonVo::class.java) else null
            // Here the inner type is requested, which is not tied to this adapter. Requesting
            // TeamMemberGroupDeleteVo would call this method again. If json or context is null,
            // the result has both fields null.
            val data = if (json != null) context?.deserialize<Data?>(json, Data::class.java) else null
            return TeamMemberGroupDeleteVo(
                commonVo = commonVo,
                data = data,
            )
        }
    }
}
