/*
 * Marks a thread as new when another user comments in a thread that the current channel subscribes
 * to. Only Create events with a thread id count, and a channel that cannot be found also ends the
 * call.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.event.CommentEvent
import kotlinx.coroutines.flow.update

internal suspend fun ThreadsPresenter.onCommentEvent(event: CommentEvent) {
    // If we cannot obtain thread ID, skip this.
    val threadId = when (event) {
        is CommentEvent.Create -> event.post.threadId
        else -> return
    } ?: return
    val channelEntity = _accountManager.channelEntry.queryChannel(_channelId) ?: return
    val isThreadSubscribed = _channelThreadSubscribeHelper.isThreadSubscribed(
        channelEntity = channelEntity,
        threadId = threadId
    )
    val isMe = when (event) {
        is CommentEvent.Create -> _preferenceHelper.myUserId == event.post.creatorId
        else -> false
    }
    // The user's own comments never add the thread to the new-thread set.
    if (isThreadSubscribed && !isMe) {
        _newThreadSetStateFlow.update { it + threadId }
    }
}
