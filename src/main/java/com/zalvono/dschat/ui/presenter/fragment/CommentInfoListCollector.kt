/*
 * Takes each emitted pair of comment infos and post state from a flow, splits it, and passes both
 * values to the presenter's view in one call.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.state.post.CommentInfo
import kotlinx.coroutines.flow.FlowCollector

internal class CommentInfoListCollector(
    private val presenter: CommentPresenter
) : FlowCollector<Pair<List<CommentInfo>, ICommentMvpView.PostStateData>> {

    override suspend fun emit(value: Pair<List<CommentInfo>, ICommentMvpView.PostStateData>) {
        val (commentInfoList, postStateData) = value
        // With no view attached, the emission is dropped without error.
        presenter.mMvpView?.onCommentInfoListRetrieved(commentInfoList, postStateData)
    }
}
