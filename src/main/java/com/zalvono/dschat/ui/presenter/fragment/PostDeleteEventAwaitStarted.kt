/*
 * Waits until the presenter's lifecycle is at least STARTED before running PostDeleteEventAction
 * for the event.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.event.PostDeleteEvent

internal class PostDeleteEventAwaitStarted(
    private val lifecyclePresenter: CommentPresenter,
    private val event: PostDeleteEvent,
    private val presenter: CommentPresenter
) {
    suspend fun launchAwaitStarted() {
        // Suspends the caller until then, and a destroyed lifecycle throws instead.
        lifecyclePresenter._lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED, PostDeleteEventAction(event, presenter))
    }
}
