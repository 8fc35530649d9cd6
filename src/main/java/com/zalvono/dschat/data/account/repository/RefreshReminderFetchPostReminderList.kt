/*
 * Suspend callable that forwards to CollectionRepository.fetchPostReminderList and returns its
 * Result, a Boolean paired with reminder post entities.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity

internal class RefreshReminderFetchPostReminderList(
    private val repository: CollectionRepository
) {
    suspend operator fun invoke(): Result<Pair<Boolean, List<ChatPostEntity>>> {
        return repository.fetchPostReminderList()
    }
}
