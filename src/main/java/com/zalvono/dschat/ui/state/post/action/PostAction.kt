/*
 * Builds the post action (a post's info plus the allowed action flags) from a stored post, its
 * channel and license data, and makes it parcelable. newInstance picks a sticker-only action, no
 * action at all, or a full action. The full action starts from base flags shared by all posts and
 * then adjusts them for voice messages, meet posts and other posts.
 */
package com.zalvono.dschat.ui.state.post.action

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.post.PostInfo

data class PostAction(
    val info: PostInfo,
    val permission: PostActionPermission
) : Parcelable {
    /**
     * Reads info, then reads the permission fields inline through PostActionPermission's creator.
     * This mirrors writeToParcel, which writes info with writeParcelable and then lets the
     * permission write its own fields directly.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(PostAction::class.java.classLoader)!!,
        parcelableCreator<PostActionPermission>().createFromParcel(parcel)
    )

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(info, flags)
        permission.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostAction> {
            override fun createFromParcel(parcel: Parcel) = PostAction(parcel)
            override fun newArray(size: Int) = arrayOfNulls<PostAction>(size)
        }

        /**
         * Returns null when the post should offer no actions: a sticker the user may not delete,
         * or a meet post flagged isNoBottomSheetEvent.
         */
        fun newInstance(
            post: ChatPostEntity,
            channel: ChatChannelEntity,
            permission: ChannelPermission?,
            licenseMap: Map<Long, ILicenseType>,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
            channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
        ): PostAction? {
            val isSticker = post.isSticker()
            val isMeet = post.isMeet()
            return when {
                // Sticker is checked first, so a post that is both sticker and meet takes the
                // sticker path.
                isSticker -> createStickerAction(post, channel, licenseMap,
                    postUiActionPermissionHelper)
                // A meet post whose meet is null falls through to the full action below.
                isMeet && post.meet?.isNoBottomSheetEvent == true -> null
                else -> PostAction(createPostInfo(post, channel, channelThreadSubscribeHelper),
                    createPostPermission(post, channel, permission, licenseMap, postUiActionPermissionHelper))
            }
        }

        private fun createStickerAction(
            post: ChatPostEntity,
            channel: ChatChannelEntity,
            licenseMap: Map<Long, ILicenseType>,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
        ): PostAction? {
            // Stickers get only a delete action. Any other flag is whatever PostActionPermission
            // defaults to.
            return if (postUiActionPermissionHelper.isAllowPostDelete(post, channel, licenseMap)) {
                val info = PostInfo.Sticker.newInstance(post)
                val permission = PostActionPermission(isAllowDelete = true)
                PostAction(info, permission)
            } else {
                null
            }
        }

        private fun createPostInfo(
            post: ChatPostEntity,
            channel: ChatChannelEntity,
            channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
        ): PostInfo {
            // Voice messages get their own info type. Every other post, meet posts included, uses
            // Normal.
            return if (post.isVoiceMessage()) {
                PostInfo.VoiceMessage.newInstance(post, channel, channelThreadSubscribeHelper)
            } else {
                PostInfo.Normal.newInstance(post, channel, channelThreadSubscribeHelper)
            }
        }

        private fun createPostPermission(
            post: ChatPostEntity,
            channel: ChatChannelEntity,
            permission: ChannelPermission?,
            licenseMap: Map<Long, ILicenseType>,
            postUiActionPermissionHelper: PostUiActionPermissionHelper
        ): PostActionPermission {
            // Delete is computed once up front and reused by both the voice branch and the
            // plain-post branch. Meet posts never use it.
            val isAllowPostDelete = postUiActionPermissionHelper.isAllowPostDelete(post, channel, licenseMap)
            val isAllowCopyAndSelect = postUiActionPermissionHelper.isAllowCopyAndSelect(post)
            // Base flags shared by all non-sticker posts. Bookmark and member calling/chatting are
            // always on here. Copy and select always start equal.
            val actionPermission = PostActionPermission(
                isAllowReaction = postUiActionPermissionHelper.isAllowPostReaction(post, channel, licenseMap),
                isAllowHashTag = postUiActionPermissionHelper.isAllowPostHashtag(channel, licenseMap),
                isAllowBookmark = true,
                isAllowReply = postUiActionPermissionHelper.isAllowPostReply(channel, licenseMap),
                isAllowMemberConversationCallingAndChatting = true,
                isAllowCopy = isAllowCopyAndSelect,
                isAllowSelect = isAllowCopyAndSelect,

                isAllowForward = postUiActionPermissionHelper.isAllowPostForward(post, channel, permission),
                isAllowRemind = postUiActionPermissionHelper.isAllowPostRemind(post),
            )
            // Voice messages can't be copied or selected. They add delete, subscribe and download,
            // but not edit.
            return if (post.isVoiceMessage()) {
                actionPermission.copy(
                    isAllowCopy = false,
                    isAllowSelect = false,
                    isAllowDelete = isAllowPostDelete,
                    isAllowSubscribe = postUiActionPermissionHelper.isAllowPostSubscribe(post, channel, licenseMap),
                    isAllowDownload = postUiActionPermissionHelper.isAllowPostDownload(),
                )
            } else if (post.isMeet()) {
                // Session-event meet posts turn off calling/chatting, copy, select, forward and
                // remind. Reaction, hashtag, bookmark and reply keep their base values.
                if (post.meet?.isSessionEvent == true) {
                    actionPermission.copy(
                        isAllowMemberConversationCallingAndChatting = false,
                        isAllowCopy = false,
                        isAllowSelect = false,
                        isAllowForward = false,
                        isAllowRemind = false,
                    )
                } else {
                    // Meet posts don't set edit, delete or subscribe, so those keep
                    // PostActionPermission's defaults.
                    actionPermission
                }
            } else {
                // Plain posts add edit, delete and subscribe on top of the base flags.
                actionPermission.copy(
                    isAllowEdit = postUiActionPermissionHelper.isAllowPostEdit(post, channel, permission, licenseMap),
                    isAllowDelete = isAllowPostDelete,
                    isAllowSubscribe = postUiActionPermissionHelper.isAllowPostSubscribe(post, channel, licenseMap),
                )
            }
        }
    }
}
