/*
 * Discards the keys of each incoming map and emits its values downstream as one list.
 */
package com.zalvono.dschat.ui.presenter.helper

import kotlinx.coroutines.flow.FlowCollector

class PayloadBookmarkPostMapCollector<T>(private val collector: FlowCollector<List<T>>) :
    FlowCollector<Map<*, T>> {
    override suspend fun emit(value: Map<*, T>) {
        collector.emit(value.values.toList())
    }
}
