/*
 * Builds search result cards from posts, using lookup maps, bookmark data, user licenses and
 * helpers held by the presenter. The two Triple parameters have the same shape and order as the
 * Triples built by SearchResultMapsFunction and SearchResultBookmarkFunction.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.search.SearchResultCardInfo

class SearchResultCardFunction(private val presenter: SearchPresenter) {

    suspend operator fun invoke(
        maps: Triple<Map<Long, String>, Map<Int, ChatUserEntity>, Map<Int, ChatChannelEntity>>,
        bookmark: Triple<List<ChatPostEntity>, List<BookmarkInfo>, Boolean>,
        userLicenses: Map<Long, ChatUserLicenseEntity>,
    ): List<SearchResultCardInfo> {
        // Destructuring follows Triple order: team names, then users, then channels.
        val (teamMap, userMap, channelMap) = maps
        // The order is posts, then bookmarks, then the bookmark-server flag.
        val (postList, bookmarkList, isValidBookmarkServer) = bookmark

        val result = mutableListOf<SearchResultCardInfo>()
        // Cards keep the order of postList, and a post for which newInstance returns null is left
        // out, so three posts with one null give two cards.
        for (post in postList) {
            // Posts without a card are skipped
            SearchResultCardInfo.newInstance(presenter._context, post, userMap, channelMap, teamMap,
                    presenter._preferencesHelper, presenter._channelNameHelper, presenter._spannableParser,
                    bookmarkList, isValidBookmarkServer, presenter._userStatusHelper, userLicenses
            )?.let { result.add(it) }
        }
        // An empty post list gives an empty list.
        return result
    }
}
