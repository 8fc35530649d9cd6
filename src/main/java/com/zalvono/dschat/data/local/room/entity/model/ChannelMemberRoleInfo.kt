/*
 * Carries an optional role and membership kind, both null unless given.
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.model.IRole

data class ChannelMemberRoleInfo(
        override val role: String? = null,
        override val membershipKind: String? = null
) : IRole, IMembershipKind
