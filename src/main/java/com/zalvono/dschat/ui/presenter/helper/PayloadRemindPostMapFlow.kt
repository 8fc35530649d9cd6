/*
 * Turns a flow of maps with keys of any type into a flow of lists of their remind-post values.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.RemindPostModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PayloadRemindPostMapFlow(private val flow: Flow<Map<*, RemindPostModel>>) : Flow<List<RemindPostModel>> {
    override suspend fun collect(collector: FlowCollector<List<RemindPostModel>>) {
        // Every call to collect starts a new collection of the wrapped source flow.
        flow.collect(PayloadRemindPostMapCollector(collector))
    }
}
