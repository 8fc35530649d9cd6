/*
 * Clears the attached view's message input, then schedules a scroll to the post on views that
 * support scrolling.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.mvpview.IScrollMvpView

class CreatePostAwaitAction(
    private val helper: CommonPresenterHelper,
    private val post: ChatPostEntity
) : () -> Unit {
    override fun invoke() {
        helper.mMvpView?.onClearMessageInput()

        // Nothing happens when no view is attached or the view cannot scroll.
        val mvpView = helper.mMvpView
        (mvpView as? IScrollMvpView)?.let {
            it.scheduleScrollTo(post.postId)
        }
    }

}
