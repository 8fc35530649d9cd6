/*
 * View contract for a comment thread: the view exposes its threadId, and receives the channel, the
 * comment list with its PostStateData, and signals for reset and reconnection.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.ui.mvpview.fragment.helper.ICommonHelperMvpView
import com.zalvono.dschat.ui.state.post.CommentInfo

interface ICommentMvpView : ICommonHelperMvpView, IBaseFragmentMvpView {

    val threadId: Long

    fun onChannelRetrieved(channel: ChatChannelEntity)

    fun onCommentInfoListRetrieved(commentInfoList: List<CommentInfo>, postStateData: PostStateData)

    fun setMessageViewProperty()

    fun onFetchParentAndCommentListAndResetSucceed()

    fun onReconnected()

    /**
     * Flags sent alongside each comment list; both Booleans have no defaults, so every caller must
     * supply them.
     */
    data class PostStateData(
        val isApiFetched: Boolean,
        val isShowNewMessage: Boolean
    )
}
