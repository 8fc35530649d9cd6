/*
 * Combines one channel, a users map, a licenses map and a permission record into one Triple for
 * the input-visibility check. Members are loaded into the channel before the Triple is built.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelPermissionEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission

internal class FlowOnIsInputVisibleCombiner {
    suspend fun combine(
        flowOfChannel: ChatChannelEntity,
        flowOfUsers: Map<Int, ChatUserEntity>,
        flowOfLicenses: Map<Long, ChatUserLicenseEntity>,
        flowOfDetail: ChatChannelPermissionEntity
    ): Triple<ChatChannelEntity, Map<Long, ChatUserLicenseEntity>, ChannelPermission> {
        // run calls loadMemberUserList on the channel itself and then returns it, so the Triple
        // carries the caller's own instance.
        val channel = flowOfChannel.run {
            loadMemberUserList(flowOfUsers)
            this
        }
        // Licenses pass through unchanged; only the permission field is taken from the detail
        // entity.
        val licenses = flowOfLicenses
        val permission = flowOfDetail.permission
        return Triple(channel, licenses, permission)
    }
}
