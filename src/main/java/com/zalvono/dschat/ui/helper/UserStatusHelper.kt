/*
 * Tells whether a channel's counterpart can no longer be interacted with. Only anonymous and
 * chatbot channel types are checked, and both look at the first member who is not the current
 * user. A human counts as activated when their own flag is set and they hold a seat in the license
 * map; a chatbot needs only its flag, plus a URL when asked.
 */
package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.IChannelType
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.hasSeat
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.injection.scope.UserScope
import javax.inject.Inject

@UserScope
class UserStatusHelper @Inject constructor(
    private val _preferencesRepository: PreferencesRepository
) {
    private val _selfId: Int
        get() = _preferencesRepository.getMyUserId()

    fun isAnonymousOrChatbotDisabled(channelType: IChannelType, userList: List<ChatUserEntity>,
            licenseMap: Map<Long, ILicenseType?>, isCheckChatbotUrl: Boolean = true): Boolean {
        if (channelType.isAnonymous()) {
            val otherUser = getFirstOtherUser(userList, _selfId)
            // A channel with no other member counts as disabled.
            return otherUser == null || !isUserActivated(otherUser, licenseMap)
        } else if (channelType.isChatbot()) {
            val otherUser = getFirstOtherUser(userList, _selfId)
            return otherUser == null ||
                    !isUserActivatedChatbot(otherUser) ||
                    (isCheckChatbotUrl && !otherUser.hasUrl)
        }
        // Channel types other than anonymous and chatbot are never reported as disabled.
        return false
    }

    fun isUserActivated(user: ChatUserEntity, licenseMap: Map<Long, ILicenseType?>): Boolean {
        // The map is keyed by Long, so the Int id is widened. A missing entry or a null license
        // counts as having a seat, so the result then rests on isActivated alone.
        val hasSeat = licenseMap[user.userId.toLong()]?.hasSeat ?: true
        return user.isActivated && hasSeat
    }

    fun isUserActivatedHuman(user: ChatUserEntity, licenseMap: Map<Long, ILicenseType?>): Boolean {
        return user.isHuman && isUserActivated(user, licenseMap)
    }

    fun isUserActivatedChatbot(user: ChatUserEntity): Boolean {
        return user.isChatbot && user.isActivated
    }

    fun getFirstOtherUser(userList: List<ChatUserEntity>, selfId: Int): ChatUserEntity? {
        // Takes the first match in list order. It returns null when the list is empty or holds
        // only the current user.
        return userList.firstOrNull { it.userId != selfId }
    }
}
