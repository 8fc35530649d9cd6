/*
 * Declares what a channel screen's view receives: channel state, the pending draft input,
 * connection status, slash commands, the post list, pin and unpin results, typing flags and
 * requests to move to another channel or thread. It also takes in the helper and local-jump
 * callbacks. PostStateData and ThreadCountData bundle the flags and per-thread counts sent with
 * each post list. FetchPostType chooses between a fetch tied to one post id and a fetch with none.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import com.zalvono.dschat.ui.callback.LocalJumpCallBack
import com.zalvono.dschat.ui.mvpview.fragment.helper.ICommonHelperMvpView
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

interface IChannelMvpView : ICommonHelperMvpView, IBaseFragmentMvpView, LocalJumpCallBack {

    /**
     * Implementers expose the Int id of the channel they show.
     */
    val channelId: Int

    /**
     * The failed-thread flag comes in the same call as the channel entity, so both are handled
     * together.
     */
    fun onChannelWithStatesRetrieved(channel: ChatChannelEntity, hasFailedThread: Boolean)

    fun onPendingInputRetrieved(pendingInput: String)

    fun onConnectStatusRetrieved(status: TotalNetworkConnectStatus)

    fun onConferenceSlashCommandListRetrieved(conferenceSlashCommands: List<ChatUserEntity>)

    fun onChannelViewed(channelId: Int)

    /**
     * Sends posts, flags, thread counts, bookmarks and two Long-keyed maps in one call, so the
     * view can redraw from a single consistent set.
     */
    fun onPostListRetrieved(
        postList: List<ChannelPostItem>,
        postStateData: PostStateData,
        threadCountData: ThreadCountData,
        allBookmarkList: List<BookmarkInfo>,
        isAllowDeletePostMap: Map<Long, Boolean>,
        licenseMap: Map<Long, ILicenseType>
    )

    fun pinPostSuccess(compound: ChatUserPostCompound)

    fun unpinPostSuccess(compound: ChatUserPostCompound)

    fun onSingleThreadViewed(channelId: Int, threadId: Long)

    fun onCloseChannel()

    fun selectAvatar(userId: Int)

    fun setMessageViewProperty()

    fun hintCannotJoin()

    fun hintEnterNotJoin(channelId: Int, name: String)

    fun selectAndEnterChannel(channelId: Int)

    fun showTyping(channelId: Int, hasUserTyping: Boolean)

    fun onInlineHashtagSelected(hashtag: InlineHashtag)

    data class PostStateData(
        val isApiFetched: Boolean,
        val isShowNewMessage: Boolean,
        val isHidePostUrlPreview: Boolean,
        val isAllowDownload: Boolean,
        val isLatestPostMerged: Boolean
    )

    /**
     * Each map goes from a Long key to an Int count, one map each for unread, unread mentions and
     * failed.
     */
    data class ThreadCountData(
        val unreadThreadMap: Map<Long, Int>,
        val unreadThreadMentionMap: Map<Long, Int>,
        val failedThreadMap: Map<Long, Int>
    )

    /**
     * Anchor carries a Long post id and NoAnchor carries nothing, so a when over the two covers
     * every case.
     */
    sealed interface FetchPostType {

        data class Anchor(val postId: Long) : FetchPostType

        data object NoAnchor : FetchPostType
    }
}
