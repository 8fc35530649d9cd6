/*
 * Holds members of a channel as either a user or a group, both giving a display name and a role
 * through IRole, so one list can hold both kinds. Each kind is built from its Room entity by its
 * own companion factory.
 */
package com.zalvono.dschat.ui.state.user

import com.zalvono.dschat.data.local.room.entity.ChatGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.IRole
import com.zalvono.dschat.ext.orZero

sealed interface MemberInfo : IRole {
    val displayName: CharSequence
    override val role: String?

    data class User(
        override val displayName: CharSequence,
        override val role: String?,
        val userId: Int,
        val dsmUid: Long,
        val avatarVersion: Long,
        val isActivated: Boolean,
        val isOnline: Boolean,
        val isSelected: Boolean?
    ) : MemberInfo {
        companion object {
            /**
             * Always sets isActivated to true; the nullable dsmUid and avatarVersion pass through
             * orZero, and role stays null unless the caller gives one.
             */
            fun newInstance(user: ChatUserEntity, isSelected: Boolean?, role: String? = null) = User(
                displayName = user.displayName,
                role = role,
                userId = user.userId,
                dsmUid = user.dsmUid.orZero(),
                avatarVersion = user.avatarVersion.orZero(),
                isActivated = true,
                isOnline = user.isOnline,
                isSelected = isSelected,
            )
        }
    }

    data class Group(
        override val displayName: CharSequence,
        override val role: String?,
        val groupId: Long,
    ) : MemberInfo {
        companion object {
            /**
             * Uses groupName as the display name; role has no default here, unlike in User.
             */
            fun newInstance(group: ChatGroupEntity, role: String?) = Group(
                displayName = group.groupName,
                role = role,
                groupId = group.groupId,
            )
        }
    }
}
