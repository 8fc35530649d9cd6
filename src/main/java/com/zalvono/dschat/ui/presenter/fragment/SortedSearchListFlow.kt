/*
 * On each collect, routes the upstream through a SortedSearchListCollector, so every list arrives
 * sorted by descending _id; upstream errors and cancellation pass through unchanged.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortedSearchListFlow(
    private val upstream: Flow<List<ChatSearchEntity>>
) : Flow<List<ChatSearchEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChatSearchEntity>>) {
        upstream.collect(SortedSearchListCollector(collector))
    }
}
