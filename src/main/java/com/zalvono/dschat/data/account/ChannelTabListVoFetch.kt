/*
 * Awaits the first pair that channelTabEntry emits, on the IO dispatcher, and replaces the channel
 * tab list with its first part and the user tab list with its second.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AccountManager.fetchChannelTabListVo() {
    val observable = channelTabEntry.fetchChannelTabList()
    val result = withContext(Dispatchers.IO) { observable.oneshotAwait() }
    // Unlike the channel list fetch, this store runs inline, so it finishes before the function
    // returns.
    _channelTabRepository.replaceAllChannelTabAndUserTabList(
        result.first,
        result.second
    )
}
