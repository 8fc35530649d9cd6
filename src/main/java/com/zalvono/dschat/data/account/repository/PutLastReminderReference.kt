/*
 * Suspend function value bound to a CollectionRepository; invoking it passes the post list
 * straight to putLastReminderWithDeduplication.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

internal class PutLastReminderReference(private val receiver: CollectionRepository) : suspend (List<ChatPostEntity>) -> Unit {
    override suspend fun invoke(postList: List<ChatPostEntity>) = receiver.putLastReminderWithDeduplication(postList)
}
