/*
 * Stores a post count for one fixed bookmark through the bookmark repository;
 * LoadMoreBookmarkCoroutine passes it as a count callback.
 */
package com.zalvono.dschat.ui.presenter.helper

class SetBookmarkPostCountCoroutine(
    private val helper: CollectionCardInfoFragmentPresenterHelper<*>,
    private val bookmarkId: Long
) : (suspend (Long) -> Unit) {
    override suspend fun invoke(postCount: Long) {
        helper._bookmarkRepository.setBookmarkPostCount(bookmarkId, postCount)
    }
}
