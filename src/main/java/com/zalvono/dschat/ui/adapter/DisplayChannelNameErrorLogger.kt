/*
 * Error callback that logs failures of displaying a channel name at error level under the helper's
 * tag.
 */
package com.zalvono.dschat.ui.adapter

import android.util.Log

object DisplayChannelNameErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.e(
            ChannelViewBinderSystemMessageHelper.TAG,
            "displayChannelNameInAllCases failed",
            error,
        )
    }
}
