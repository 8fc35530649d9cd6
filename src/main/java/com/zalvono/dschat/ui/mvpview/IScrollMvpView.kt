/*
 * Lets a view record a post to scroll to later.
 */
package com.zalvono.dschat.ui.mvpview

interface IScrollMvpView {

    var scrollPostId: Long?

    fun scheduleScrollTo(postId: Long) {
        scrollPostId = postId
    }
}
