/*
 * Turns the ids of a choice's voters into avatar display states for a vote post. newListInstance
 * looks each id up in the user map and asks the status helper whether that user is an activated
 * human, given the license map. newInstance then picks one of three variants. The ids keep their
 * order, and any id with no entry in the user map is dropped, so the result can be shorter than
 * voterIdList.
 */
package com.zalvono.dschat.ui.state.post.vote

import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.UserStatusHelper

sealed interface VoteAvatarUiModel {

    val userId: Int

    data class ActivatedWithAvatar(override val userId: Int, val avatarVersion: Long, val dsmUid: Long) : VoteAvatarUiModel

    data class ActivatedNoAvatar(override val userId: Int, val name: String, val dsmUid: Long) : VoteAvatarUiModel

    data class Disabled(override val userId: Int, val name: String) : VoteAvatarUiModel

    companion object {
        /**
         * Every kept id yields exactly one model, so duplicate ids in voterIdList produce
         * duplicate avatars.
         */
        fun newListInstance(
            voterIdList: List<Int>,
            userMap: Map<Int, ChatUserEntity>,
            licenseMap: Map<Long, ILicenseType>,
            userStatusHelper: UserStatusHelper,
            preferFormat: PreferUsernameFormat
        ) = voterIdList.mapNotNull { voterUserId ->
            userMap[voterUserId]?.let {
                newInstance(
                    user = it,
                    isActivatedHuman = userStatusHelper.isUserActivatedHuman(it, licenseMap),
                    preferFormat = preferFormat
                )
            }
        }

        private fun newInstance(
            user: ChatUserEntity,
            isActivatedHuman: Boolean,
            preferFormat: PreferUsernameFormat
        ): VoteAvatarUiModel {
            val avatarVersion = user.avatarVersion.orZero()
            // The order of the branches matters. An avatar is used only when the user is an
            // activated human and the version after orZero is above 0. For example, an activated
            // user with version 0 becomes ActivatedNoAvatar. A user who is not activated is always
            // Disabled, even if they have an avatar.
            return when {
                isActivatedHuman && avatarVersion > 0L -> {
                    ActivatedWithAvatar(
                        userId = user.userId,
                        avatarVersion = avatarVersion,
                        dsmUid = user.dsmUid.orZero()
                    )
                }

                isActivatedHuman -> {
                    ActivatedNoAvatar(
                        userId = user.userId,
                        name = user.getPreferredName(preferFormat),
                        dsmUid = user.dsmUid.orZero()
                    )
                }

                else -> {
                    // Disabled carries no dsmUid, so only the name can be shown for it.
                    Disabled(
                        userId = user.userId,
                        name = user.getPreferredName(preferFormat)
                    )
                }
            }
        }
    }


}
