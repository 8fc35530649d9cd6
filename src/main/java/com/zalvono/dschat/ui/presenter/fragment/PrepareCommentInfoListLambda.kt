/*
 * Turns the latest thread, bookmark, license and emoji values into the comment info list by
 * handing them to CommentInfo.newListInstance along with three presenter helpers.
 */
package com.zalvono.dschat.ui.presenter.fragment

import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserLicenseEntity
import com.zalvono.dschat.ui.state.post.CommentInfo
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

internal class PrepareCommentInfoListLambda(
    private val presenter: CommentPresenter
) : suspend (
    Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity>,
    Triple<List<BookmarkInfo>, Boolean, Boolean>,
    Map<Long, ChatUserLicenseEntity>,
    Map<String, ChatEmojiEntity>,
) -> List<CommentInfo> {

    /**
     * Arguments are reordered for newListInstance: the thread post and comments from p1, then the
     * bookmarks, the license map p3, both Booleans from p2, and only then the channel from p1,
     * followed by the constant 10. Swapping the two Booleans would still compile but mix up the
     * flags.
     */
    override suspend fun invoke(
        p1: Triple<ChatPostEntity, List<ChatPostEntity>, ChatChannelEntity>,
        p2: Triple<List<BookmarkInfo>, Boolean, Boolean>,
        p3: Map<Long, ChatUserLicenseEntity>,
        p4: Map<String, ChatEmojiEntity>
    ): List<CommentInfo> {
        // The emoji map (p4) only triggers recomputation; it is not passed on.
        return CommentInfo.newListInstance(
            presenter._accountManager,
            presenter._emojiRepository,
            presenter._postUiActionPermissionHelper,
            p1.first,
            p1.second,
            p2.first,
            p3,
            p2.second,
            p2.third,
            p1.third,
            10
        )
    }
}
