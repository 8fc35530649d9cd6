/*
 * Fragment view contract for a thread list: the presenter reports when a fetch or load-more
 * request is sent, whether a post exists, and the retrieved cards.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.ThreadCardInfo

interface IThreadsMvpView: IBaseFragmentMvpView, IMvpViewError {
    fun onFetchThreadListSent()
    fun onLoadMoreThreadListSent()
    fun onPostExistsRetrieved(
        postId: Long
    )
    fun onThreadCardInfoListRetrieved(
        threadCardInfoList: List<ThreadCardInfo>,
        hasUnread: Boolean,
        isNeedManualRefresh: Boolean
    )
}
