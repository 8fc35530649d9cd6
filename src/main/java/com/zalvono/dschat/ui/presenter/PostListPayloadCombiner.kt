/*
 * Builds one FlowPostListPayload from a permission payload plus post state, thread counts and
 * bookmarks, as a suspend function of four arguments. It does no filtering or copying of its own:
 * every input goes into the result as given.
 */
package com.zalvono.dschat.ui.presenter

import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

internal class PostListPayloadCombiner : suspend (ChannelPresenter.FlowPostListPermissionPayload, IChannelMvpView.PostStateData, IChannelMvpView.ThreadCountData, List<BookmarkInfo>) -> ChannelPresenter.FlowPostListPayload {
    override suspend fun invoke(
        data: ChannelPresenter.FlowPostListPermissionPayload,
        postStateData: IChannelMvpView.PostStateData,
        threadCountData: IChannelMvpView.ThreadCountData,
        bookmarks: List<BookmarkInfo>
    ): ChannelPresenter.FlowPostListPayload {
        // Destructuring is positional: the first three components of FlowPostListPermissionPayload
        // become posts, delete permissions and licences, so reordering that class's properties
        // would silently swap these values.
        val (posts, isAllowDeletePostMap, licenseMap) = data
        return ChannelPresenter.FlowPostListPayload(
            postList = posts,
            postStateData = postStateData,
            threadCountData = threadCountData,
            allBookmarkList = bookmarks,
            isAllowDeletePostMap = isAllowDeletePostMap,
            licenseMap = licenseMap
        )
    }
}
