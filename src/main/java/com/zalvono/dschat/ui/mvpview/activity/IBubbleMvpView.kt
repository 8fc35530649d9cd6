/*
 * Activity view contract for bubbles, reporting a successful jump check or an error.
 */
package com.zalvono.dschat.ui.mvpview.activity

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError

interface IBubbleMvpView : IBaseActivityMvpView, IMvpViewError {
    fun checkBeforeJumpSuccess(channelId: Int, postId: Long, threadId: Long)
}
