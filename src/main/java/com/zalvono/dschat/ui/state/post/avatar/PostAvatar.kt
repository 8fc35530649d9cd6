/*
 * Builds the avatar model for a post's author from a ChatUserEntity, as one of three cases: a
 * human with name and status, a meet bot, or any other bot. The outer newInstance picks the case
 * and hands off to that case's own factory. Only the human case needs the name format, the user
 * status helper and the license map.
 */
package com.zalvono.dschat.ui.state.post.avatar

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.UserStatusHelper

sealed interface PostAvatar {
    val avatarVersion: Long
    val userId: Int


    data class Human(
        override val userId: Int,
        override val avatarVersion: Long,
        val dsmUid: Long,
        val preferredName: String,
        val isActivated: Boolean,
        val isOnline: Boolean,
    ) : PostAvatar {
        companion object {
            /**
             * The caller computes isActivatedHuman, so this factory does not need the helper or
             * the license map.
             */
            fun newInstance(
                user: ChatUserEntity,
                format: PreferUsernameFormat,
                isActivatedHuman: Boolean
            ): Human {
                return Human(
                    user.userId,
                    user.avatarVersion.orZero(),
                    user.dsmUid.orZero(),
                    user.getPreferredName(format),
                    isActivatedHuman,
                    user.isOnline,
                )
            }
        }
    }

    data class Bot(
        override val userId: Int,
        override val avatarVersion: Long,
    ) : PostAvatar {
        companion object {
            fun newInstance(user: ChatUserEntity): Bot {
                // Bot keeps the user's own avatar version, passed through orZero, unlike MeetBot,
                // which fixes it at 0.
                return Bot(user.userId, user.avatarVersion.orZero())
            }
        }
    }

    data class MeetBot(
        override val userId: Int,
        override val avatarVersion: Long,
    ) : PostAvatar {
        companion object {
            // Meet bots always use the default avatar version
            fun newInstance(user: ChatUserEntity): MeetBot {
                return MeetBot(user.userId, 0L)
            }
        }
    }

    companion object {
        fun newInstance(
            user: ChatUserEntity,
            format: PreferUsernameFormat,
            userStatusHelper: UserStatusHelper,
            licenseMap: Map<Long, ILicenseType?>,
        ): PostAvatar {
            // The human check comes first, so a user flagged both human and meet bot becomes
            // Human, and any user that is neither becomes Bot.
            return if (user.isHuman) {
                Human.newInstance(
                    user,
                    format,
                    userStatusHelper.isUserActivatedHuman(user, licenseMap)
                )
            } else if (user.isMeetBot) {
                MeetBot.newInstance(user)
            } else {
                Bot.newInstance(user)
            }
        }
    }
}
