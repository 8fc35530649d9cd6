/*
 * Holds the signed-in user's own profile for the UI and builds it from a stored chat user entity.
 */
package com.zalvono.dschat.ui.state.user

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.ext.orZero

data class SelfProfile(
    val userId: Int,
    val dsmUid: Long,
    val name: String,
    val nickname: String,
    val avatarVersion: Long,
    val isOnline: Boolean,
    val email: String,
    val description: String,
) {
    companion object {
        /**
         * dsmUid and avatarVersion pass through orZero, while email and description become empty
         * strings whenever the entity has no profile or that field is null.
         */
        fun fromEntity(user: ChatUserEntity): SelfProfile {
            return SelfProfile(
                userId = user.userId,
                dsmUid = user.dsmUid.orZero(),
                name = user.formalName,
                nickname = user.nickname,
                avatarVersion = user.avatarVersion.orZero(),
                isOnline = user.isOnline,
                email = user.profile?.email.orEmpty(),
                description = user.profile?.description.orEmpty(),
            )
        }
    }
}
