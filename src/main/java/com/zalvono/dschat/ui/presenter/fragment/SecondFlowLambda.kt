package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

internal class SecondFlowLambda : suspend (List<BookmarkInfo>, Boolean, Boolean) -> Triple<List<BookmarkInfo>, Boolean, Boolean> {
    override suspend fun invoke(p1: List<BookmarkInfo>, p2: Boolean, p3: Boolean): Triple<List<BookmarkInfo>, Boolean, Boolean> {
        // PrepareCommentInfoListLambda reads this as bookmarks, then the two flags in this order.
        return Triple(p1, p2, p3)
    }
}
