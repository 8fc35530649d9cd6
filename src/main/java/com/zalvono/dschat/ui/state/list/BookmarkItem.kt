package com.zalvono.dschat.ui.state.list

import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

sealed interface BookmarkItem {
    data class Exist(val info: BookmarkInfo) : BookmarkItem
    data class NewCreate(
        val bookmarkName: String?,
        val hasPadding: Boolean
    ) : BookmarkItem

    companion object {
        suspend fun newListInstance(
            infoList: List<BookmarkInfo>,
            searchKeyword: String?
        ): List<BookmarkItem> = withContext(Dispatchers.IO) {
            val isFullMatchedKeyword = isFullMatchedSearchKeyword(infoList, searchKeyword)
            val existsItemList = getFilteredBookmarkExistsItemList(infoList, searchKeyword)
            if (isFullMatchedKeyword) {
                existsItemList
            } else {
                existsItemList + NewCreate(
                    bookmarkName = searchKeyword,
                    hasPadding = existsItemList.isNotEmpty()
                )
            }
        }

        private fun isFullMatchedSearchKeyword(
            infoList: List<BookmarkInfo>,
            searchKeyword: String?
        ): Boolean {
            if (searchKeyword == null) {
                return false
            }
            return infoList.any { info -> info.name.equals(searchKeyword, ignoreCase = true) }
        }

        private fun getFilteredBookmarkExistsItemList(
            infoList: List<BookmarkInfo>,
            searchKeyword: String?
        ): List<Exist> {
            return infoList
                .asSequence()
                .run {
                    if (searchKeyword != null) {
                        filter { info ->
                            info.name.contains(searchKeyword, ignoreCase = true)
                        }
                    } else {
                        this
                    }
                }
                .map { info ->
                    Exist(info)
                }
                .toList()
        }
    }
}
