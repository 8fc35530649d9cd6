/*
 * Builds the ordered list of header entries shown above a post. The list has one User entry with
 * the author's name and creation time, followed by one Bookmark entry per bookmark still attached
 * to the post. The list order follows allBookmarkList, not the post's own id list.
 */
package com.zalvono.dschat.ui.state.post.header

import android.content.Context
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.PreferUsernameFormat
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.ui.state.post.name.PostName

sealed interface PostHeaderInfo {
    data class User(
        val postName: PostName,
        val createAt: Long,
        val isDateTimeFormat: Boolean
    ) : PostHeaderInfo {
        companion object {
            fun newInstance(
                context: Context,
                user: ChatUserEntity,
                post: IPostHeaderPost,
                format: PreferUsernameFormat,
                isDateTimeFormat: Boolean
            ): User {
                // The display name depends on the preferred username format passed in.
                val postName = PostName.newInstance(context, user, format)
                // Posts that are not created yet have no creation time to show.
                val createAt = post.createAt
                    ?.takeIf { post.isCreated() }
                    .orZero()
                return User(postName, createAt, isDateTimeFormat)
            }
        }
    }

    data class Bookmark(
        val info: BookmarkInfo
    ) : PostHeaderInfo {
        companion object {
            fun newListInstance(
                post: IPostHeaderPost,
                allBookmarkList: List<BookmarkInfo>,
                ignoredBookmarkIdSet: Set<Long>
            ): List<Bookmark> {
                // Converting to a set collapses duplicate ids in the post's list before the
                // ignored ids are removed.
                val activeBookmarkIdSet = post.bookmarkIdList.toSet() - ignoredBookmarkIdSet
                // Example: post ids [1,2,3] with ignored {2} leave {1,3}, and allBookmarkList ids
                // [3,5,1] then yield Bookmark(3), Bookmark(1); a repeated id in allBookmarkList
                // produces repeated entries.
                return allBookmarkList
                    .filter { it.id in activeBookmarkIdSet }
                    .map { Bookmark(it) }
            }
        }
    }

    companion object {
        /**
         * The User entry is always first, so the result is never empty. The default empty ignored
         * set keeps every attached bookmark that allBookmarkList knows.
         */
        fun newListInstance(
            context: Context,
            user: ChatUserEntity,
            post: IPostHeaderPost,
            format: PreferUsernameFormat,
            isDateTimeFormat: Boolean,
            allBookmarkList: List<BookmarkInfo>,
            ignoredBookmarkIdSet: Set<Long> = emptySet()
        ): List<PostHeaderInfo> = listOf(
            User.Companion.newInstance(context, user, post, format, isDateTimeFormat)
        ) + (
                Bookmark.newListInstance(
                    post, allBookmarkList, ignoredBookmarkIdSet
                )
                )

    }

}
