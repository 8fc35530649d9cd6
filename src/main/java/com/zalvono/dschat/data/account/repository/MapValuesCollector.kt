/*
 * Adapts a collector so each upstream value, cast to a LinkedHashMap of schedules, is emitted
 * downstream as its values in insertion order.
 */
package com.zalvono.dschat.data.account.repository

import com.zalvono.dschat.data.model.PostSchedule

import kotlinx.coroutines.flow.FlowCollector

// 將排程 map 的值轉成清單後再往下游送出
internal class MapValuesCollector<T>(private val collector: FlowCollector<List<PostSchedule>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Only the map class is checked here, so a non-map value throws ClassCastException.
        collector.emit((value as LinkedHashMap<*, PostSchedule>).values.toList())
    }
}
