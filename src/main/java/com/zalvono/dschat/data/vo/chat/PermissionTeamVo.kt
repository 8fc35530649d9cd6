/*
 * Holds team-wide permission settings, parsed by Gson from snake_case or camelCase keys, and maps
 * them onto an existing TeamPermission. The add-member and create-channel option strings become
 * each entry's chosen option with its allow flag. The leave options become booleans. The archive
 * and delete options pass through unchanged into a reflective copy of the model.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PermissionTeamVo(
        @SerializedName(value = "allow_add_member", alternate = ["allowAddMember"])
        val isAllowAddMember: Boolean? = null,

        @SerializedName(value = "add_member_option", alternate = ["addMemberOption"])
        val addMemberOption: String? = null,

        @SerializedName(value = "leave_team_option", alternate = ["leaveTeamOption"])
        val leaveTeamOption: String? = null,

        @SerializedName(value = "allow_create_channel", alternate = ["allowCreateChannel"])
        val isAllowCreateChannel: Boolean? = null,

        @SerializedName(value = "create_channel_option", alternate = ["createChannelOption"])
        val createChannelOption: String? = null,

        @SerializedName(value = "archive_channel_option", alternate = ["archiveChannelOption"])
        val archiveChannelOption: String? = null,

        @SerializedName(value = "delete_channel_option", alternate = ["deleteChannelOption"])
        val deleteChannelOption: String? = null,

        @SerializedName(value = "leave_channel_option", alternate = ["leaveChannelOption"])
        val leaveChannelOption: String? = null,

        @SerializedName(value = "team_id", alternate = ["teamId"])
        val teamId: Long? = null
) {
    @Throws(IllegalArgumentException::class)
    fun attachToModel(permission: TeamPermission): TeamPermission {
        val addMember = permission.addMember?.let {
            // Without an option string the whole entry becomes null, even when the model has one.
            // The allow flag is never applied on its own.
            val newOptionToChoose = addMemberOption ?: return@let null
            // The chosen option is switched first, then its allow entry is set under the same key,
            // with a null flag counting as false. For example, option "specific" with no flag
            // yields "specific" chosen and disallowed.
            it.updateChosenOption(newOptionToChoose)
                    .updateOptionAllowMap(newOptionToChoose, isAllowAddMember ?: false)
        }
        // Follows the same rules as addMember, driven by createChannelOption and
        // isAllowCreateChannel.
        val createChannel = permission.createChannel?.let {
            val newOptionToChoose = createChannelOption ?: return@let null
            it.updateChosenOption(newOptionToChoose)
                    .updateOptionAllowMap(newOptionToChoose, isAllowCreateChannel ?: false)
        }
        // Only the exact, case-sensitive string "allow" gives true. Any other string gives false,
        // and a missing option stays null.
        val isAllowLeaveTeam = leaveTeamOption?.let { it == "allow" }
        val isAllowLeaveChannel = leaveChannelOption?.let { it == "allow" }

        // Copy the model, supplying new values for the properties named here
        return ReflectiveModelMapper.copy(permission) { parameterName ->
            when (parameterName) {
                "archiveChannelOption" -> archiveChannelOption
                "createChannel" -> createChannel
                "addMember" -> addMember
                "isAllowLeaveTeam" -> isAllowLeaveTeam
                "deleteChannelOption" -> deleteChannelOption
                "isAllowLeaveChannel" -> isAllowLeaveChannel
                else -> null
            }
        }
    }
}
