/*
 * Adapts an untyped flow into a cold flow of bookmark post lists.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BookmarkItemListFlow(private val upstream: Flow<Any?>) : Flow<List<BookmarkPostModel>> {
    override suspend fun collect(collector: FlowCollector<List<BookmarkPostModel>>) {
        // Every collect re-collects upstream through a fresh unwrapping collector.
        upstream.collect(BookmarkItemListCollector(collector))
    }
}
