/*
 * Calls CollectionRepository.fetchPostScheduleList without a limit argument and returns its
 * Result, a Boolean paired with schedules, unchanged.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.model.PostSchedule

internal class RefreshScheduleFetchPostScheduleList(
    private val repository: CollectionRepository
) {
    suspend operator fun invoke(): Result<Pair<Boolean, List<PostSchedule>>> {
        return repository.fetchPostScheduleList()
    }
}
