/*
 * Turns stored chat bookmark entities into parcelable display models with their colors already
 * resolved. newInstance looks up a BookmarkColor from the entity's color name and resolves its
 * three color resources through the Context on the IO dispatcher. It then returns a Default or a
 * Custom depending on isDefault. newListInstance converts each entity this way and sorts the
 * results with the comparator it is given.
 */
package com.zalvono.dschat.ui.state.post.bookmark

import android.content.Context
import android.os.Parcelable
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatBookmarkEntity
import com.zalvono.dschat.ext.getColorByRes
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize

interface BookmarkInfo : Parcelable {

    companion object {

        suspend fun newInstance(
            context: Context,
            bookmark: ChatBookmarkEntity
        ): BookmarkInfo = withContext(Dispatchers.IO) {
            // Both branches read the same three resource ids from this lookup, and orZero turns a
            // missing post count into 0.
            val bookmarkColor = BookmarkColor.getBookmarkColor(bookmark.colorName)

            // Default bookmarks take their name from the localized string resource, so the
            // entity's stored name is ignored for them.
            if (bookmark.isDefault) {
                Default(
                    id = bookmark.bookmarkId,
                    name = context.getString(R.string.my_bookmark),
                    colorName = bookmark.colorName,
                    count = bookmark.postCount.orZero(),
                    lowColor = context.getColorByRes(bookmarkColor.lowColor),
                    color = context.getColorByRes(bookmarkColor.color),
                    highColor = context.getColorByRes(bookmarkColor.highColor)
                )
            } else {
                Custom(
                    id = bookmark.bookmarkId,
                    name = bookmark.name,
                    colorName = bookmark.colorName,
                    count = bookmark.postCount.orZero(),
                    lowColor = context.getColorByRes(bookmarkColor.lowColor),
                    color = context.getColorByRes(bookmarkColor.color),
                    highColor = context.getColorByRes(bookmarkColor.highColor)
                )
            }
        }

        suspend fun newListInstance(
            context: Context,
            bookmarkList: List<ChatBookmarkEntity>,
            comparator: BookmarkInfoComparator
        ): List<BookmarkInfo> {
            // Each newInstance call suspends and finishes before the next one starts, and sorting
            // runs only after every entity is converted, so the input order never reaches the
            // result.
            return bookmarkList.map { bookmark ->
                newInstance(context, bookmark)
            }.sortedWith(comparator)
        }
    }

    val id: Long

    val name: String

    val colorName: String

    val count: Long

    /**
     * Holds the value getColorByRes returned for the matching resource, so no Context is needed
     * later; color and highColor work the same way.
     */
    val lowColor: Int

    val color: Int

    val highColor: Int

    /**
     * Default and Custom have identical fields, so only the subtype records whether the bookmark
     * is the default one; data-class equality never treats a Default and a Custom as equal, even
     * with the same values.
     */
    @Parcelize
    data class Default(
        override val id: Long,
        override val name: String,
        override val colorName: String,
        override val count: Long,
        override val lowColor: Int,
        override val color: Int,
        override val highColor: Int
    ) : BookmarkInfo

    @Parcelize
    data class Custom(
        override val id: Long,
        override val name: String,
        override val colorName: String,
        override val count: Long,
        override val lowColor: Int,
        override val color: Int,
        override val highColor: Int
    ) : BookmarkInfo
}
