/*
 * Registers, under a channel id, a change that marks the stored channel as read up to lastViewAt,
 * for the database helper's channel update.
 */
package com.zalvono.dschat.data.remote.socket

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity

internal class ViewChannelChanges(
    private val channelId: Int,
    private val handler: SocketHandler,
    private val lastViewAt: Long
) : (MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>) -> Unit {
    override fun invoke(changes: MutableMap<Int, (ChatChannelEntity) -> ChatChannelEntity>) {
        changes[channelId] = ViewChannelEntityChange(handler, lastViewAt)
    }
}
