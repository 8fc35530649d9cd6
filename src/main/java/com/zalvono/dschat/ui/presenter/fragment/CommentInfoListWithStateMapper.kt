/*
 * A suspending two-argument function whose shape fits a two-flow combine transform, pairing a
 * comment list with its post state so both reach the collector together.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.state.post.CommentInfo

private class CommentInfoListWithStateMapper :
    suspend (List<CommentInfo>, ICommentMvpView.PostStateData) -> Pair<List<CommentInfo>, ICommentMvpView.PostStateData> {
    /**
     * Returns both inputs unchanged, list first and state second.
     */
    override suspend fun invoke(
        commentInfoList: List<CommentInfo>,
        postStateData: ICommentMvpView.PostStateData
    ): Pair<List<CommentInfo>, ICommentMvpView.PostStateData> = commentInfoList to postStateData
}
