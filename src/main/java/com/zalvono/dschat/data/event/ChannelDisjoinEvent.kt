/*
 * Channel disjoin events; both Close and Leave expose the channel id through the shared property.
 */
package com.zalvono.dschat.data.event

sealed interface ChannelDisjoinEvent {
    val channelId: Int

    data class Close(override val channelId: Int) : ChannelDisjoinEvent
    data class Leave(override val channelId: Int) : ChannelDisjoinEvent
}
