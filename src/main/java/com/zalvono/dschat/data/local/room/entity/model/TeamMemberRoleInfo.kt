/*
 * Pairs a team member's role with a membership kind, both nullable, for IRole and IMembershipKind.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.model.IRole

data class TeamMemberRoleInfo(
   override val role: String? = null,
   override val membershipKind: String? = null
) : IRole, IMembershipKind
