/*
 * Declares a source of disjoin events, the channel id to match against, and a handler for events.
 */
package com.zalvono.dschat.util.disjoin

import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import kotlinx.coroutines.flow.Flow

interface IChannelDisjoinPlugin {
    val channelDisjoinEventFlow: Flow<ChannelDisjoinEvent>
    val watchedChannelId: Int
    fun onChannelDisjoinEvent(event: ChannelDisjoinEvent)
}
