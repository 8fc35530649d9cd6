/*
 * Packs the bookmark list and the hide-URL-preview and allow-download flags into one Triple in
 * that order, the shape PrepareCommentInfoListLambda takes as its second argument.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

internal class SecondFlowLambda : suspend (List<BookmarkInfo>, Boolean, Boolean) -> Triple<List<BookmarkInfo>, Boolean, Boolean> {
    override suspend fun invoke(bookmarkInfoList: List<BookmarkInfo>, isHidePostUrlPreview: Boolean, isAllowDownload: Boolean): Triple<List<BookmarkInfo>, Boolean, Boolean> {
        return Triple(bookmarkInfoList, isHidePostUrlPreview, isAllowDownload)
    }
}
