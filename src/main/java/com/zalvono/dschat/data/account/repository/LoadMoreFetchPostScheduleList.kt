/*
 * Wraps CollectionRepository.fetchPostScheduleList as a suspend callable that passes the optional
 * limit through and returns its Result unchanged.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.model.PostSchedule

internal class LoadMoreFetchPostScheduleList(
    private val repository: CollectionRepository
) {
    suspend operator fun invoke(limit: Int?): Result<Pair<Boolean, List<PostSchedule>>> {
        return repository.fetchPostScheduleList(limit)
    }
}
