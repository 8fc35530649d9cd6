/*
 * Error callback for the archived-message query. It only logs the throwable under the helper's
 * TAG.
 */
package com.zalvono.dschat.ui.adapter

import android.util.Log

internal object ChannelArchiveSynobotErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.e(
            ChannelViewBinderSystemMessageHelper.TAG,
            "bindChannelArchiveSynobot failed: ",
            e
        )
    }
}
