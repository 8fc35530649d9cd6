/*
 * Suspend callable that hands a schedule list to
 * CollectionRepository.putLastScheduleWithDeduplication and returns once that call finishes.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.model.PostSchedule

internal class LoadMorePutLastScheduleWithDeduplication(
    private val repository: CollectionRepository
) {
    suspend operator fun invoke(schedules: List<PostSchedule>) {
        return repository.putLastScheduleWithDeduplication(schedules)
    }
}
