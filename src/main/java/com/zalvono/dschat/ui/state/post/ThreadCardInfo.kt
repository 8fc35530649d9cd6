package com.zalvono.dschat.ui.state.post

import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

/**
 * One card of the thread list: the thread's first post, its latest comment, its comments that
 * failed to send, and its unread counts. [hasSeenMessageHeader] marks the first already read card
 * below unread ones.
 */
data class ThreadCardInfo(
    val parent: ChatUserPostCompound,
    val displayChild: ChatUserPostCompound?,
    val failedChildList: List<ChatUserPostCompound>,
    val unreadCount: Int,
    val unreadMentionCount: Int,
    val hasSeenMessageHeader: Boolean = false,
    val allBookmarkList: List<BookmarkInfo> = emptyList(),
    val licenseMap: Map<Long, ILicenseType?> = emptyMap(),
    val isHideUrlPostPreview: Boolean = false
) {
    fun equalsWithSameContent(other: ThreadCardInfo): Boolean =
        parent.post.equalsWithSameContent(other.parent.post) &&
            parent.user.equalsWithSameContentInPost(other.parent.user) &&
            (displayChild?.post?.let { child -> other.displayChild?.post?.let(child::equalsWithSameContent) ?: false } ?: (other.displayChild == null)) &&
            failedChildList.map { it.post.postId } == other.failedChildList.map { it.post.postId } &&
            unreadCount == other.unreadCount &&
            unreadMentionCount == other.unreadMentionCount &&
            hasSeenMessageHeader == other.hasSeenMessageHeader &&
            allBookmarkList == other.allBookmarkList &&
            licenseMap == other.licenseMap &&
            isHideUrlPostPreview == other.isHideUrlPostPreview
}
