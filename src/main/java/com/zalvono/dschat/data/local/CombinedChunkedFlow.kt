/*
 * Turns an array of chunk flows into one flow whose every emission joins the latest list of each
 * chunk.
 */
package com.zalvono.dschat.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll

private class CombinedChunkedFlow<T>(
    private val flowArray: Array<Flow<List<T>>>,
) : Flow<List<T>> {
    override suspend fun collect(collector: FlowCollector<List<T>>) {
        // Merges the latest list of every chunk flow into one list
        collector.emitAll(
            combine(*flowArray) { args: Array<List<T>> ->
                val merged = mutableListOf<T>()
                // Output keeps the array order, so latest chunks [1, 2] and [3] give [1, 2, 3];
                // combine waits for every chunk to emit once.
                for (list in args) {
                    merged.addAll(list)
                }
                merged
            }
        )
    }
}
