/*
 * Awaits the first channel list that channelEntry emits, on the IO dispatcher, and hands it to the
 * channel repository; an error or an empty stream throws here.
 */
package com.zalvono.dschat.data.account

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun AccountManager.fetchChannelListVo() {
    val observable = channelEntry.fetchChannelVoList()
    val voList = withContext(Dispatchers.IO) { observable.oneshotAwait() }
    // The store is launched and not awaited, so this function can return before the repository
    // holds the new list.
    _userCoroutineScope.launch {
        _channelRepository.setAllChannelData(voList)
    }
}
