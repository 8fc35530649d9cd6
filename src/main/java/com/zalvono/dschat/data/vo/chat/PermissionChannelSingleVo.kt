/*
 * Response wrapper for one channel's permissions, holding the channel-wide PermissionChannelVo
 * plus per-member PermissionMemberChannelVo entries. Each key can be read in snake_case or
 * camelCase.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PermissionChannelSingleVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    /**
     * Built in Kotlin without arguments, this gives a null channelPermission but an empty member
     * permission list.
     */
    data class Data(
        @SerializedName("channel_permission", alternate = ["channelPermission"])
        val channelPermission: PermissionChannelVo? = null,
        @SerializedName("channel_member_permissions", alternate = ["channelMemberPermissions"])
        val channelMemberPermissionList: List<PermissionMemberChannelVo> = emptyList()
    )
}
