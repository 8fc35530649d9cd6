/*
 * Packs posts, bookmarks and the bookmark-server flag into one Triple, so later steps can pass
 * them on as a single value.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

class SearchResultBookmarkFunction {

    suspend operator fun invoke(
        postList: List<ChatPostEntity>,
        bookmarkList: List<BookmarkInfo>,
        isValidBookmarkServer: Boolean
    ) = Triple(postList, bookmarkList, isValidBookmarkServer)
}
