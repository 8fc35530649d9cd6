/*
 * Builds a read-only snapshot for a team's settings from a stored team record, member and group
 * maps, and the current user's id. The companion factory does all derivation on the IO dispatcher,
 * so it must be called from a coroutine.
 */
package com.zalvono.dschat.ui.state.team.setting

import android.text.Spannable
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatTeamEntity
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.TeamMemberRoleInfo
import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.team.TeamInfo
import com.zalvono.dschat.ui.state.team.TeamVisibleType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class TeamSettingInfo(
    val info: TeamInfo,
    val visibleType: TeamVisibleType,
    val description: Spannable,
    val createTime: Long,
    val memberCount: Int,
    val groupCount: Int,
    val isHidden: Boolean,
    val isAllowLeave: Boolean,
    val hasPrivateChannelAlone: Boolean
) {
    companion object {
        /**
         * selfId is widened to Long only to look up the caller's own entry in memberMap, whose
         * keys are Long.
         */
        suspend fun newInstance(
            team: ChatTeamEntity,
            memberMap: Map<Long, TeamMemberRoleInfo>,
            groupMap: Map<Long, TeamMemberGroupRoleInfo>,
            hasPrivateChannelAlone: Boolean,
            spannableParser: SpannableParser,
            selfId: Int
        ): TeamSettingInfo {
            // The description is parsed by a suspending parser inside this block, so the parse
            // runs on IO and the finished object returns in the caller's context.
            return withContext(Dispatchers.IO) {
                // memberCount keeps only entries passing isExplicit, while groupCount counts every
                // group entry. A missing createAt goes through orZero, and a selfId absent from
                // memberMap makes the leave flag false.
                TeamSettingInfo(
                    TeamInfo.fromEntity(team),
                    TeamVisibleType.fromType(team),
                    spannableParser.parseSuspend(team.description, false),
                    team.createAt.orZero(),
                    memberMap.filterValues(IMembershipKind::isExplicit).size,
                    groupMap.size,
                    team.isHidden(),
                    // Only explicit members may leave, and only if they own the team or leaving is permitted
                    memberMap[selfId.toLong()]?.let { self ->
                        self.isExplicit() && (team.isOwner() || team.permission.isAllowLeaveTeam)
                    } ?: false,
                    hasPrivateChannelAlone,
                )
            }
        }
    }
}
