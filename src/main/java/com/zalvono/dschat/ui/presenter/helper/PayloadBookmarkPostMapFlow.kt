/*
 * Turns a flow of maps with keys of any type into a flow of lists of their bookmark-post values.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PayloadBookmarkPostMapFlow(private val flow: Flow<Map<*, BookmarkPostModel>>) : Flow<List<BookmarkPostModel>> {
    override suspend fun collect(collector: FlowCollector<List<BookmarkPostModel>>) {
        // Every call to collect starts a new collection of the wrapped source flow.
        flow.collect(PayloadBookmarkPostMapCollector(collector))
    }
}
