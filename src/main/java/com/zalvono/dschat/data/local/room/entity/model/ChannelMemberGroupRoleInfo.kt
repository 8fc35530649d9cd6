/*
 * Carries one optional role string, null when not given.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.zalvono.dschat.data.model.IRole

data class ChannelMemberGroupRoleInfo(
        override val role: String? = null
) : IRole
