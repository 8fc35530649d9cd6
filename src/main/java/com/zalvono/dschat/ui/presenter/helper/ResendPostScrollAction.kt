/*
 * Schedules a scroll to the resent post on a scroll-capable view, but only when the post is
 * created and has a channel.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.mvpview.IScrollMvpView

class ResendPostScrollAction(
    private val post: ChatPostEntity,
    private val helper: CommonPresenterHelper
) : () -> Unit {
    override fun invoke() {
        // If either check fails, or no scroll-capable view is attached, no scroll is scheduled.
        if (post.isCreated() && post.channelId != null) {
            val mvpView = helper.mMvpView
            (mvpView as? IScrollMvpView)?.let {
                it.scheduleScrollTo(post.postId)
            }
        }
    }
}
