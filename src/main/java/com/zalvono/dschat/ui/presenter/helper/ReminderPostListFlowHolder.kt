/*
 * Returns the flow supplied at construction on every call, without transforming or collecting it,
 * so all callers get the same instance.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.flow.Flow

internal class ReminderPostListFlowHolder(
    private val reminderPostListFlow: Flow<List<RemindPostModel>>,
) {
    suspend operator fun invoke(): Flow<List<RemindPostModel>> = reminderPostListFlow
}
