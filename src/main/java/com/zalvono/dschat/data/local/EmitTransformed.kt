/*
 * Sends every value of the flow that transform builds from result on to this collector.
 */
package com.zalvono.dschat.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend fun <T, R> FlowCollector<R>.emitTransformed(
    result: T,
    transform: suspend (value: T) -> Flow<R>,
) {
    // Suspends until the built flow completes.
    emitAll(transform(result))
}
