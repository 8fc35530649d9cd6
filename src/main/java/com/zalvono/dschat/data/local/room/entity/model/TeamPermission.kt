/*
 * Parcelable snapshot of team-level permissions, usually built by fromPermissionVo from a team
 * permission Vo and a per-member Vo. Add-member and create-channel rights are each kept as a
 * chosen option plus an allow map. Leave rights become booleans, while the archive and delete
 * options stay as raw strings.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.os.Parcelable

import com.zalvono.dschat.data.vo.chat.PermissionMemberTeamVo
import com.zalvono.dschat.data.vo.chat.PermissionTeamVo

import kotlinx.parcelize.Parcelize

@Parcelize
data class TeamPermission(
   val addMember: AddMemberPermission? = null,
   val createChannel: CreateChannelPermission? = null,
   val isAllowLeaveTeam: Boolean = true,
   val isAllowLeaveChannel: Boolean = true,
   val archiveChannelOption: String = "",
   val deleteChannelOption: String = ""
): Parcelable {

   companion object {

      /**
       * The "all" flag comes from the team Vo and the "specific" flag from the member Vo. A null
       * option becomes "all" or "", and a null flag becomes false. Only "allow" sets a leave
       * right: "deny" or null gives false, unlike the constructor default of true.
       */
      fun fromPermissionVo(permVo: PermissionTeamVo, permMemberVo: PermissionMemberTeamVo): TeamPermission {
         return TeamPermission(
             addMember = AddMemberPermission(
                 permVo.addMemberOption ?: "all",
                 mapOf(
                     "all" to (permVo.isAllowAddMember == true),
                     "specific" to (permMemberVo.isAllowAddMember == true)
                 )
             ),
             createChannel = CreateChannelPermission(
                 permVo.createChannelOption ?: "all",
                 mapOf(
                     "all" to (permVo.isAllowCreateChannel == true),
                     "specific" to (permMemberVo.isAllowCreateChannel == true)
                 )
             ),
             isAllowLeaveTeam = permVo.leaveTeamOption == "allow",
             isAllowLeaveChannel = permVo.leaveChannelOption == "allow",
             archiveChannelOption = permVo.archiveChannelOption ?: "",
             deleteChannelOption = permVo.deleteChannelOption ?: ""
         )
      }
   }
}
