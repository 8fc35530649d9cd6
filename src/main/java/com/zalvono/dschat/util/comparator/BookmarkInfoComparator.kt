/*
 * Orders bookmarks by whether each is BookmarkInfo.Default, then by name with numeric-aware
 * collation, then by id, and checks each key only when all earlier keys tie.
 */
package com.zalvono.dschat.util.comparator

import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.util.SortOrder
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BookmarkInfoComparator @Inject constructor(
    private val _alphanumericComparator: AlphanumericComparator
) : BaseNonNullComparator<BookmarkInfo>() {
    override fun compareNonNull(left: BookmarkInfo, right: BookmarkInfo): Int {
        return CompareBuilder(left, right).apply {
            // Boolean keys compare false below true, and here they are ranked with Descending.
            add({ it is BookmarkInfo.Default }, SortOrder.Descending)
            add(_alphanumericComparator, { it.name })
            // The id key breaks ties between bookmarks whose names collate equal.
            add({ it.id })
        }.build()
    }
}
