/*
 * Builds the item list for adding a post to bookmarks. Existing bookmarks are kept when their name
 * contains the search keyword (ignoring case), and each is marked selected when its id is in the
 * given set. A create entry for the keyword is added at the end when no bookmark name equals the
 * keyword, ignoring case. The work runs on the IO dispatcher inside a suspend call.
 */
package com.zalvono.dschat.ui.state.post.bookmark

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed interface ApplyPostBookmarkItem {
    data class Exist(
        val info: BookmarkInfo,
        val isSelected: Boolean,
    ) : ApplyPostBookmarkItem

    data class NewCreate(
        val bookmarkName: String,
    ) : ApplyPostBookmarkItem

    companion object {
        suspend fun newListInstance(
            infoList: List<BookmarkInfo>,
            searchKeyword: String,
            selectedBookmarkIdSet: Set<Long>,
        ): List<ApplyPostBookmarkItem> {
            return withContext(Dispatchers.IO) {
                val isFullMatchedSearchKeyword = isFullMatchedSearchKeyword(infoList, searchKeyword)
                val filteredItemList = getFilteredBookmarkExistsItemList(infoList, searchKeyword, selectedBookmarkIdSet)

                when {
                    // With bookmarks "Travel" and "trip", keyword "Tr" keeps both and appends
                    // NewCreate("Tr"), while keyword "TRIP" matches "trip" exactly, so nothing is
                    // appended.
                    !isFullMatchedSearchKeyword && searchKeyword.isNotEmpty() -> {
                        filteredItemList + NewCreate(searchKeyword)
                    }

                    else -> {
                        filteredItemList
                    }
                }
            }
        }

        /**
         * Returns true if the search keyword fully matches an existing bookmark.
         */
        private fun isFullMatchedSearchKeyword(
            infoList: List<BookmarkInfo>,
            keyword: String,
        ): Boolean {
            return when {
                keyword.isNotEmpty() -> infoList.any { info ->
                    info.name.equals(other = keyword, ignoreCase = true)
                }

                else -> {
                    false
                }
            }
        }

        private fun getFilteredBookmarkExistsItemList(
            infoList: List<BookmarkInfo>,
            keyword: String,
            selectedBookmarkIdSet: Set<Long>,
        ): List<Exist> {
            return infoList.asSequence()
                .run {
                    // An empty keyword skips filtering, so every bookmark is listed in its input
                    // order.
                    when {
                        keyword.isNotEmpty() -> filter { item ->
                            item.name.contains(other = keyword, ignoreCase = true)
                        }

                        else -> this
                    }
                }
                .map { item ->
                    Exist(
                        info = item,
                        isSelected = item.id in selectedBookmarkIdSet,
                    )
                }
                .toList()
        }
    }
}
