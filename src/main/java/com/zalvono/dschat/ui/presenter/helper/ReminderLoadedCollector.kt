/*
 * Wraps a downstream collector; null and non-Loaded values are dropped without emitting.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.CollectionListState
import kotlinx.coroutines.flow.FlowCollector

// Passes on only loaded collection states.
internal class ReminderLoadedCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Only the Loaded class is tested; the item type is erased.
        if (value is CollectionListState.Loaded<*>) {
            collector.emit(value)
        }
    }
}
