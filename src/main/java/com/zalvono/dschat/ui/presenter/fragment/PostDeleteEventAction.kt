/*
 * Handles a post-delete event for the comment screen: only deletion of a whole post whose id
 * matches the view's thread id reports ThreadDeletedException, and comment or schedule deletions
 * are ignored.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.event.PostDeleteEvent
import com.zalvono.dschat.data.exception.ThreadDeletedException

internal class PostDeleteEventAction(
    private val event: PostDeleteEvent,
    private val presenter: CommentPresenter
) : () -> Unit {
    override fun invoke() {
        when (event) {
            is PostDeleteEvent.Post -> {
                // A detached view means nothing is reported.
                if (event.postId == presenter.mMvpView?.threadId) {
                    presenter.mMvpView?.onError(ThreadDeletedException)
                }
            }
            is PostDeleteEvent.Comment -> Unit
            is PostDeleteEvent.Schedule -> Unit
        }
    }
}
