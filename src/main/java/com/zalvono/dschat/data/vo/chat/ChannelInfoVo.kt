/*
 * Pairs a channel with its channel-level and member-level permission objects and exposes the two
 * as one ChannelPermission.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.ext.unsafeLazy

data class ChannelInfoVo(
    @SerializedName("channel")
    val channel: ChannelVo? = null,
    @SerializedName(value = "channel_permission", alternate = ["channelPermission"])
    private val _channelPermission: PermissionChannelVo? = null,
    @SerializedName(value = "channel_member_permission", alternate = ["channelMemberPermission"])
    private val _channelMemberPermission: PermissionMemberChannelVo? = null,
) {
    /**
     * Computed in a delegate rather than in the constructor, because Gson writes the private
     * fields only after the no-arg constructor has run.
     */
    val permission: ChannelPermission? by unsafeLazy {
        // Both parts are required; if either is absent, permission is null.
        if (_channelPermission != null && _channelMemberPermission != null) {
            ChannelPermission.fromPermissionVo(_channelPermission, _channelMemberPermission)
        } else {
            null
        }
    }
}
