/*
 * Decides which actions the UI may offer on a chat post, with each method returning yes or no for
 * one action on a given post and channel. The reaction, hashtag, reply and subscribe checks share
 * one channel-level test from UserStatusHelper and add post or host conditions before it. Edit,
 * forward and delete rely on ChannelPostPermissionHelper and PostDeletePermissionHelper. Apart
 * from the injected helpers, no state is held: the own user id is re-read from preferences on
 * every access.
 */
package com.zalvono.dschat.ui.helper

import androidx.fragment.app.Fragment
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import javax.inject.Inject

@FragmentScope
class PostUiActionPermissionHelper @Inject constructor(
    private val _fragment: Fragment,
    private val _preferencesHelper: PreferencesHelper,
    private val _permissionRepository: PermissionRepository,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper,
    private val _userStatusHelper: UserStatusHelper,
    private val _postDeletePermissionHelper: PostDeletePermissionHelper
) {
    /**
     * Read on each access rather than stored, so it always reflects the id currently held in
     * preferences.
     */
    private val _selfId: Int
        get() = _preferencesHelper.myUserId
    /**
     * When this helper serves the comment dialog, replying is refused.
     */
    private val _isCommentDialogFragment: Boolean
        get() = _fragment is CommentDialogFragment
    /**
     * General rejects vote posts, while VoteMoreOption lets a vote post pass that one check; the
     * remaining edit conditions still apply.
     */
    enum class PostEditType {
        General, VoteMoreOption
    }

    fun isAllowPostReaction(post: ChatPostEntity, channel: ChatChannelEntity, licenseMap: Map<Long, ILicenseType>): Boolean {
        // The channel doubles as the channel type and its own member list for the shared
        // anonymous-or-chatbot check.
        return if (post.isCreatedAtOldChat()) false else !_userStatusHelper.isAnonymousOrChatbotDisabled(channel, channel.userList, licenseMap)
    }

    fun isAllowPostHashtag(channel: ChatChannelEntity, licenseMap: Map<Long, ILicenseType>): Boolean {
        return !_userStatusHelper.isAnonymousOrChatbotDisabled(channel, channel.userList, licenseMap)
    }

    fun isAllowPostReply(channel: ChatChannelEntity, licenseMap: Map<Long, ILicenseType>): Boolean {
        return if (_isCommentDialogFragment) false else !_userStatusHelper.isAnonymousOrChatbotDisabled(channel, channel.userList, licenseMap)
    }

    fun isAllowCopyAndSelect(post: ChatPostEntity): Boolean {
        // Vote posts are never copyable; other posts need a message with at least one
        // non-whitespace character, so "   " gives false.
        return if (post.isVote()) false else !post.message.isBlank()
    }

    fun isAllowPostEdit(post: ChatPostEntity, channel: ChatChannelEntity, permission: ChannelPermission?,
                        licenseMap: Map<Long, ILicenseType>,
                        type: PostEditType = PostEditType.General): Boolean {
        val isAllowSendMessage = _channelPostPermissionHelper.isAllowSendMessage(channel, permission)
        // All five conditions must hold, so only the post's author can edit. A null createAt makes
        // the let yield null, and null == true is false, so an undated post is denied rather than
        // throwing.
        return post.creatorId == _selfId &&
                !post.isCreatedAtOldChat() &&
                isAllowSendMessage &&
                !(post.isVote() && type == PostEditType.General) &&
                post.createAt?.let { createAt ->
                    _postDeletePermissionHelper.isAllowPostEditOrDeleteCommon(createAt, channel, licenseMap)
                } == true
    }

    fun isAllowPostForward(post: ChatPostEntity, channel: ChatChannelEntity, permission: ChannelPermission?): Boolean {
        if (post.isVote()) return false
        // In chatbot channels, only posts the user wrote can be forwarded; in other channels the
        // forward permission alone decides.
        if (channel.isChatbot() && post.creatorId != _selfId) return false
        return _channelPostPermissionHelper.isAllowForwardMessage(channel, permission)
    }

    fun isAllowPostDelete(post: ChatPostEntity, channel: ChatChannelEntity, licenseMap: Map<Long, ILicenseType>): Boolean {
        // Delete rules live entirely in PostDeletePermissionHelper, including the creation-time
        // window shared with edit.
        return _postDeletePermissionHelper.isAllowPostDelete(post, channel, licenseMap)
    }

    fun isAllowPostSubscribe(post: ChatPostEntity,
                             channel: ChatChannelEntity, licenseMap: Map<Long, ILicenseType>): Boolean {
        // Subscribing applies only to posts that start a thread.
        return if (!post.isThreadParent()) false else !_userStatusHelper.isAnonymousOrChatbotDisabled(channel, channel.userList, licenseMap)
    }

    fun isAllowPostRemind(post: ChatPostEntity): Boolean {
        return !post.isVote()
    }

    fun isAllowPostDownload(): Boolean {
        return _permissionRepository.isAllowDownload
    }
}
