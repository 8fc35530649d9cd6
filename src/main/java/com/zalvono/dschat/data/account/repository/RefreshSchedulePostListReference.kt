/*
 * Each invocation delegates once to the held repository's refreshSchedulePostList and returns its
 * result.
 */
package com.zalvono.dschat.data.account.repository

internal class RefreshSchedulePostListReference(private val receiver: CollectionRepository) : suspend () -> Unit {
    override suspend fun invoke() = receiver.refreshSchedulePostList()
}
