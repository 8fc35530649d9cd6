/*
 * Waits for the timeout, signals over the socket that typing stopped, then clears local typing
 * state on the main dispatcher within the lifecycle scope's context.
 */
package com.zalvono.dschat.ui.presenter

import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun clearTypingAfterDelay(outer: ChannelPresenter, timeout: Duration) {
    delay(timeout.inWholeMilliseconds)
    outer._accountManager.socketEntry.emitUserClearTyping()

    withContext(outer._lifecycle.scope.coroutineContext + Dispatchers.Main) {
        outer.clearTyping(this)
    }
}
