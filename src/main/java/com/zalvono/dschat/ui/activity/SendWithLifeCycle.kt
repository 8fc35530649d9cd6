package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ext.sendSafely
import kotlinx.coroutines.channels.Channel

/**
 * Sends [value] on the receiver channel.
 *
 * @see com.zalvono.dschat.ext.sendSafely
 */
suspend fun <T> Channel<T>.sendWithLifeCycle(value: T) {
    // Delegates entirely to sendSafely; no lifecycle state is checked here.
    sendSafely(value)
}
