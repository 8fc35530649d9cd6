/*
 * Wraps CollectionRepository.fetchPostReminderList as a suspend function value; invoking it
 * forwards the nullable post ID unchanged and returns the repository's Result as is.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

import kotlin.Result

internal class FetchPostReminderListReference(private val receiver: CollectionRepository) : suspend (Long?) -> Result<Pair<Boolean, List<ChatPostEntity>>> {
    override suspend fun invoke(postId: Long?): Result<Pair<Boolean, List<ChatPostEntity>>> =
        receiver.fetchPostReminderList(postId)
}
