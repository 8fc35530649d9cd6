/*
 * Reads one flat JSON object into two views at once: a wrapper holding the team id, and the shared
 * team member fields, both filled by a custom Gson deserializer.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@JsonAdapter(TeamJoinInfoVo.Deserializer::class)
data class TeamJoinInfoVo(
    val data: Data? = null,
    val memberVo: TeamMemberCommonVo? = null,
) {
    data class Data(
        @SerializedName(value = "team_id", alternate = ["teamId"])
        val teamId: Long? = null,
    )

    /**
     * Passes the same element to the context twice, once as Data and once as TeamMemberCommonVo; a
     * null element or context leaves both fields null.
     */
    class Deserializer : JsonDeserializer<TeamJoinInfoVo> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): TeamJoinInfoVo = TeamJoinInfoVo(
            data = json?.let { context?.deserialize<Data>(it, Data::class.java) },
            memberVo = json?.let { context?.deserialize<TeamMemberCommonVo>(it, TeamMemberCommonVo::class.java) },
        )
    }
}
