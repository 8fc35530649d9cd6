/*
 * Adapts an Int collector to receive lists, forwarding each list's size downstream.
 */
package com.zalvono.dschat.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class ListSizeCollector<T>(private val downstream: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as List<*>).size)
    }
}
