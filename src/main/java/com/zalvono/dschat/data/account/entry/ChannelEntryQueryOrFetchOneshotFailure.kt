/*
 * Error callback for a channel lookup: it logs the failure and resumes the waiting coroutine with
 * null, so the caller gets no channel instead of an exception.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ChannelEntryQueryOrFetchOneshotFailure(
    private val cont: CancellableContinuation<ChatChannelEntity?>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Log.e(ChannelEntry.TAG, "queryOrFetchChannelFromList failed: ", e)
        cont.resume(null)
    }
}
