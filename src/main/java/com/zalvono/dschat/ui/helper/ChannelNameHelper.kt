package com.zalvono.dschat.ui.helper

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.model.isGroup
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.ChatUtil
import javax.inject.Inject

@UserScope
class ChannelNameHelper @Inject constructor(
    private val _userStatusHelper: UserStatusHelper,
) {

    /**     in all cases, return:
     * [ChatChannelEntity.displayName] :    for any channel that is not Chatbot, Anonymous or Group.
     * [ChatChannelEntity.name] :           It returns Group name (with [defaultNameInGroup])
     *                                      when [ChatChannelEntity.name] is empty.
     *                                      otherwise, return [ChatChannelEntity.name].
     * [ChatUserEntity.casualName] :        with [displayNameInAnonymousOrChatbot].
     * [ChatUserEntity.getPreferredName] :  with [displayNameInAnonymousOrChatbot].
     */
    fun displayNameInAllCases(
        channel: ChatChannelEntity,
        selfId: Int,
        preferFormat: PreferUsernameFormat,
    ): CharSequence {
        // Chatbot or anonymous is tested before group, so a channel with both flags is named by
        // the other user, not by the group rules.
        return when {
            channel.isChatbot || channel.isAnonymous -> {
                displayNameInAnonymousOrChatbot(channel, selfId, preferFormat)
            }

            channel.isGroup -> {
                displayNameInGroup(channel, selfId, preferFormat)
            }

            else -> channel.displayName
        }
    }

    /**     return:
     * [ChatUserEntity.casualName] :        only return Chatbot.
     * [ChatUserEntity.getPreferredName] :  if [ChatChannelEntity.isAnonymous], return.
     * [ChatChannelEntity.name] :           when no other user or name is found.
     */
    fun displayNameInAnonymousOrChatbot(
        channel: ChatChannelEntity,
        selfId: Int,
        preferFormat: PreferUsernameFormat,
    ): CharSequence {
        // Finds the first user in the list other than selfId; when there is none, each branch
        // falls back to channel.name.
        val user = _userStatusHelper.getFirstOtherUser(channel.userList, selfId)
        return when {
            // Anonymous is tested before chatbot, so a channel with both flags uses the preferred
            // name format.
            channel.isAnonymous -> {
                user?.getPreferredName(preferFormat) ?: channel.name
            }

            channel.isChatbot -> {
                user?.casualName ?: channel.name
            }

            else -> channel.displayName
        }
    }

    /**     return:
     * [ChatChannelEntity.name] :               in Group, if [ChatChannelEntity.name] is empty,
     *                                          return [defaultNameInGroup].
     */
    fun displayNameInGroup(
        channel: ChatChannelEntity,
        selfId: Int,
        preferFormat: PreferUsernameFormat,
    ): CharSequence {
        // Only an empty name triggers the composed default; a name made of spaces is returned as
        // is.
        return channel.name.ifEmpty {
            defaultNameInGroup(channel, selfId, preferFormat)
        }
    }

    /**     return:
     * in Group, if [ChatChannelEntity.name] is empty,
     * compose the other users of the channel for Group Name.
     */
    fun defaultNameInGroup(
        channel: ChatChannelEntity,
        selfId: Int,
        preferFormat: PreferUsernameFormat,
    ): CharSequence = ChatUtil.composeDefaultGroupName(channel.userList, selfId, preferFormat)

}
