/*
 * Returns the flow supplied at construction on every call, unchanged and uncollected, so all
 * callers get the same instance.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.PostSchedule
import kotlinx.coroutines.flow.Flow

internal class SchedulePostListFlowHolder(
    private val schedulePostListFlow: Flow<List<PostSchedule>>,
) {
    suspend operator fun invoke(): Flow<List<PostSchedule>> = schedulePostListFlow
}
