/*
 * Flow error fallback that emits an empty list and ignores the cause.
 */
package com.zalvono.dschat.data.local

import kotlinx.coroutines.flow.FlowCollector

private suspend fun <T> FlowCollector<List<T>>.emitEmptyList(cause: Throwable) {
    emit(emptyList())
}
