/*
 * Reads the whole JSON element as a TeamMemberCommonVo and wraps it as the member, instead of
 * looking for a member field.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(TeamSetRoleInfoVo.Deserializer::class)
data class TeamSetRoleInfoVo(
    val member: TeamMemberCommonVo? = null
) {
    class Deserializer : JsonDeserializer<TeamSetRoleInfoVo> {
        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): TeamSetRoleInfoVo {
            // If the context or the element is null, member stays null rather than failing.
            return TeamSetRoleInfoVo(context?.let { ctx ->
                json?.let { ctx.deserialize<TeamMemberCommonVo>(it, TeamMemberCommonVo::class.java) }
            })
        }
    }
}
