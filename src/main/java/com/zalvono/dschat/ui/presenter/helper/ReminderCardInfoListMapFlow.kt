/*
 * Maps a flow of reminder collection states to a flow of their item lists: collect wraps the
 * downstream collector in the list-extracting collector and hands it to the source.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.CollectionListState
import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReminderCardInfoListMapFlow(private val thisUnsafeTransform: Flow<CollectionListState<RemindPostModel>>) : Flow<List<RemindPostModel>> {
  override suspend fun collect(collector: FlowCollector<List<RemindPostModel>>) {
    // Each collect call re-collects the source flow; nothing is cached between collections.
    return thisUnsafeTransform.collect(ReminderCardInfoListMapCollector(collector))
  }
}
