/*
 * Forwards each search list sorted by _id from highest to lowest; entries that share an _id keep
 * their incoming order because the sort is stable.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import kotlinx.coroutines.flow.FlowCollector

class SortedSearchListCollector(
    private val downstream: FlowCollector<List<ChatSearchEntity>>
) : FlowCollector<List<ChatSearchEntity>> {
    override suspend fun emit(value: List<ChatSearchEntity>) {
        downstream.emit(value.sortedByDescending { it._id })
    }
}
