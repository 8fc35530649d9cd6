/*
 * Wraps a team member's group role, which is null when none is set.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.zalvono.dschat.data.model.IRole

data class TeamMemberGroupRoleInfo(
   override val role: String? = null
) : IRole
