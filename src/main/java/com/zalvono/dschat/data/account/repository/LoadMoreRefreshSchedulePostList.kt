/*
 * Suspend callable that delegates entirely to CollectionRepository.refreshSchedulePostList.
 */
package com.zalvono.dschat.data.account.repository

internal class LoadMoreRefreshSchedulePostList(
    private val repository: CollectionRepository
) {
    suspend operator fun invoke() {
        return repository.refreshSchedulePostList()
    }
}
