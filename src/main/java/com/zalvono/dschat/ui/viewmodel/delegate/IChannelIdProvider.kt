/*
 * Supplies a Long channel id; the deprecated Int view narrows it with toInt.
 */
package com.zalvono.dschat.ui.viewmodel.delegate

interface IChannelIdProvider {
    val channelId: Long

    @Deprecated("Use long version instead")
    val channelIdInt: Int
        get() = channelId.toInt()
}
