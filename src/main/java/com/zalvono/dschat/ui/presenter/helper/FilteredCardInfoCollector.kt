/*
 * Passes each emitted list of bookmark posts to the helper's view when one is attached; if none
 * is, the list is dropped.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.flow.FlowCollector

internal class FilteredCardInfoCollector(private val helper: FilteredCollectionCardInfoFragmentPresenterHelper<*>) :
    FlowCollector<List<BookmarkPostModel>> {
    override suspend fun emit(value: List<BookmarkPostModel>) {
        helper.mMvpView?.onFilteredCollectionCardInfoListRetrieved(value)
    }
}
