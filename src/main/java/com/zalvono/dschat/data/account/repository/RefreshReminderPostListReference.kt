/*
 * Each invocation delegates once to the held repository's refreshReminderPostList and returns its
 * result.
 */
package com.zalvono.dschat.data.account.repository

internal class RefreshReminderPostListReference(private val receiver: CollectionRepository) : suspend () -> Unit {
    override suspend fun invoke() = receiver.refreshReminderPostList()
}
