/*
 * Holds one member's team permission flags, parsed by Gson from snake_case or camelCase keys.
 * attachToModel writes each flag into the "specific" option of the matching TeamPermission entry
 * and returns a reflective copy of the model.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PermissionMemberTeamVo(
        @SerializedName(value = "allow_add_member", alternate = ["allowAddMember"])
        val isAllowAddMember: Boolean? = null,

        @SerializedName(value = "allow_create_channel", alternate = ["allowCreateChannel"])
        val isAllowCreateChannel: Boolean? = null,

        @SerializedName(value = "team_id", alternate = ["teamId"])
        val teamId: Long? = null,

        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Int? = null
) {
    @Throws(IllegalArgumentException::class)
    fun attachToModel(permission: TeamPermission): TeamPermission {
        // A null flag counts as false. If the model has no addMember entry, the value stays null,
        // and the copy lambda hands null for that property.
        val addMember = permission.addMember?.updateOptionAllowMap("specific", isAllowAddMember
                ?: false)
        val createChannel = permission.createChannel?.updateOptionAllowMap("specific", isAllowCreateChannel
                ?: false)
        // Copy the model, supplying new values for the properties named here
        return ReflectiveModelMapper.copy(permission) { parameterName ->
            when (parameterName) {
                "addMember" -> addMember
                "createChannel" -> createChannel
                else -> null
            }
        }
    }
}
