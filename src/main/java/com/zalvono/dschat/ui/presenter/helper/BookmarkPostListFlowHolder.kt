/*
 * Returns the flow supplied at construction on every call, without transforming or collecting it,
 * so all callers get the same instance.
 */
package com.zalvono.dschat.ui.presenter.helper

import com.zalvono.dschat.data.model.collection.BookmarkPostModel
import kotlinx.coroutines.flow.Flow

internal class BookmarkPostListFlowHolder(
    private val bookmarkPostListFlow: Flow<List<BookmarkPostModel>>,
) {
    suspend operator fun invoke(): Flow<List<BookmarkPostModel>> = bookmarkPostListFlow
}
