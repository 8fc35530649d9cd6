/*
 * Extension that passes a bookmark's post count to the helper's bookmark repository.
 */
package com.zalvono.dschat.ui.presenter.helper

internal suspend fun CollectionCardInfoFragmentPresenterHelper<*>.setBookmarkPostCount(bookmarkId: Long, count: Long) {
    _bookmarkRepository.setBookmarkPostCount(bookmarkId, count)
}
