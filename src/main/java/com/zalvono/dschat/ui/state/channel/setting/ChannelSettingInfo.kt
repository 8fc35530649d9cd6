/*
 * Builds a read-only snapshot of one chat channel for its settings screen. The suspending factory
 * newInstance runs on the IO dispatcher. It reads the channel entity, the team permission and the
 * member and group maps, parses the channel purpose into styled text, and packs the derived counts
 * and flags into this data class. The maps are keyed by Long, so the caller's Int selfId is
 * widened before lookup.
 */
package com.zalvono.dschat.ui.state.channel.setting

import android.text.Spannable
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberGroupRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelMemberRoleInfo
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.local.room.entity.model.TeamPermission
import com.zalvono.dschat.data.model.isExplicit
import com.zalvono.dschat.data.model.isOwner
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.channel.ChannelInfo
import com.zalvono.dschat.ui.state.channel.ChannelVisibleType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds values that are already derived, so readers get counts and flags without going back to the
 * entity or the maps.
 */
data class ChannelSettingInfo(
    val info: ChannelInfo,
    val visibleType: ChannelVisibleType,
    val teamName: String,
    val description: Spannable,
    val createTime: Long,
    val memberCount: Int,
    val groupCount: Int,
    val preference: ChannelPreference,
    val isStar: Boolean,
    val isHidden: Boolean,
    val isAllowLeave: Boolean,
) {

    companion object {

        /**
         * The body, including description parsing, switches to Dispatchers.IO, and the result is
         * returned to the caller's context.
         */
        suspend fun newInstance(
            channel: ChatChannelEntity,
            teamName: String,
            teamPermission: TeamPermission?,
            spannableParser: SpannableParser,
            memberMap: Map<Long, ChannelMemberRoleInfo>,
            groupMap: Map<Long, ChannelMemberGroupRoleInfo>,
            selfId: Int,
        ): ChannelSettingInfo = withContext(Dispatchers.IO) {
            val info = ChannelInfo.newInstance(channel)
            val visibleType = ChannelVisibleType.fromType(channel)
            val description = spannableParser.parseSuspend(channel.purpose, false)
            val createTime = channel.createAt.orZero()
            // Counts only members passing isExplicit: three entries of which two pass give 2,
            // while groupCount below counts every entry.
            val memberCount = memberMap.filterValues { it.isExplicit() }.size
            val groupCount = groupMap.size
            val preference = channel.preference
            val isStar = channel.isStar
            val isHidden = channel.isHidden
            // Only explicit members may leave: owners always, others when the team allows it
            val isAllowLeave = memberMap[selfId.toLong()]?.isExplicit() == true &&
                (
                    channel.isOwner() ||
                        teamPermission?.isAllowLeaveChannel == true
                    )
            // Arguments are positional, so swapping same-typed properties such as isStar and
            // isHidden would still compile but swap their values.
            ChannelSettingInfo(
                info,
                visibleType,
                teamName,
                description,
                createTime,
                memberCount,
                groupCount,
                preference,
                isStar,
                isHidden,
                isAllowLeave,
            )
        }
    }
}
