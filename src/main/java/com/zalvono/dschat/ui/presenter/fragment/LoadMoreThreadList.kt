/*
 * Adds a further page of thread cards, built from the given posts, to the read-thread list and
 * sends the section. It then tells the view once the lifecycle owner is at least STARTED.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal suspend fun ThreadsPresenter.loadMoreThreadList(
    channelId: Int,
    postList: List<ChatPostEntity>
) {
    val moreThreadList = getMoreThreadCardInfoList(
        channelId = channelId,
        postList = postList,
    )
    _threadCardInfoSection.readThreadList.addAll(moreThreadList)
    sendToChannel(threadCardInfoSection = _threadCardInfoSection)

    // If the coroutine was cancelled after the send, it stops here, so the view is not told.
    currentCoroutineContext().ensureActive()
    // Notify the view once the owner is at least started
    _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
        mMvpView?.onLoadMoreThreadListSent()
    }
}
