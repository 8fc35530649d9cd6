/*
 * Holds the two optional permission sections of a system payload. Gson reads each from a
 * snake_case key or its camelCase alternate, and leaves it null when absent.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName

data class SystemSetPermissionVo(
        @SerializedName("system_member_permission", alternate = ["systemMemberPermission"])
        val systemMemberPermission: SystemMemberPermissionVo? = null,

        @SerializedName("system_channel_permission", alternate = ["systemChannelPermission"])
        val systemChannelPermission: SystemChannelPermissionVo? = null
)
