/*
 * Adapts an untyped collector so each loaded reminder collection state is unwrapped and only its
 * item list reaches the wrapped typed collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.CollectionListState
import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.flow.FlowCollector

/** Forwards the item list of each loaded collection state downstream. */
@Suppress("UNCHECKED_CAST")
internal class ReminderCardInfoListMapCollector(private val thisUnsafeFlow: FlowCollector<List<RemindPostModel>>) : FlowCollector<Any> {
  override suspend fun emit(value: Any) {
    // Any state other than Loaded fails this cast with a ClassCastException, so upstream must emit
    // only Loaded states.
    val itemList = (value as CollectionListState.Loaded<RemindPostModel>).itemList
    return thisUnsafeFlow.emit(itemList)
  }
}
