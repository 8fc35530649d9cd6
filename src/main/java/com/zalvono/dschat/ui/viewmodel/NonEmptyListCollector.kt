/*
 * Forwards whether each received list has elements, so an empty list yields false.
 */
package com.zalvono.dschat.ui.viewmodel

import kotlinx.coroutines.flow.FlowCollector

@JvmInline
value class NonEmptyListCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as List<*>).isNotEmpty())
    }
}
