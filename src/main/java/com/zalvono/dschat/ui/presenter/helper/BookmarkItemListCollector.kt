/*
 * Unwraps each upstream Loaded state into its bookmark post list for the downstream collector.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import com.zalvono.dschat.data.model.collection.CollectionListState
import kotlinx.coroutines.flow.FlowCollector

// Maps each loaded state to its item list.
internal class BookmarkItemListCollector(private val collector: FlowCollector<List<BookmarkPostModel>>) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Values must already be Loaded states; anything else throws ClassCastException here.
        collector.emit((value as CollectionListState.Loaded<BookmarkPostModel>).itemList)
    }
}
