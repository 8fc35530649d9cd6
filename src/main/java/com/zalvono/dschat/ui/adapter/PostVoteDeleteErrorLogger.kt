/*
 * Error callback that logs failed vote-deletion message binding, with its stack trace.
 */
package com.zalvono.dschat.ui.adapter

import android.util.Log

object PostVoteDeleteErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e(ChannelViewBinderSystemMessageHelper.TAG, "bindPostVoteDelete failed: ", error)
    }
}
