/*
 * Builds the ordered rows of a comment thread from a parent post and its replies. The rows are the
 * parent, an optional "more comments" marker, the created replies, an anchor, and then the
 * temporary and failed replies. newListInstance turns posts into post-and-user compounds on the IO
 * dispatcher. It splits the replies by state through partitionMapToChildByState, works out the
 * parent's comment total, and then assembles the list. equalsWithSameContent compares rows by the
 * content they show, not by full data-class equality.
 */
package com.zalvono.dschat.ui.state.post

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A row is either Content, which wraps one post, or one of two markers that carry no data.
 */
sealed interface CommentInfo {

    /**
     * Parent and Child share these fields so that equalsWithSameContent and rendering can treat
     * them alike.
     */
    interface Content : CommentInfo {
        val compound: ChatUserPostCompound
        val bookmarkList: List<BookmarkInfo>
        val isHidePostUrlPreview: Boolean
        val postFileActionPermission: PostFileActionPermission
        val licenseMap: Map<Long, ILicenseType>
        val reactionEmojiMap: Map<String, String>
    }

    /**
     * Only the parent holds totalCommentCount, which includes replies that failed locally.
     */
    data class Parent(
        override val compound: ChatUserPostCompound,
        override val bookmarkList: List<BookmarkInfo>,
        override val isHidePostUrlPreview: Boolean,
        override val postFileActionPermission: PostFileActionPermission,
        override val licenseMap: Map<Long, ILicenseType>,
        override val reactionEmojiMap: Map<String, String>,
        val totalCommentCount: Int,
    ) : Content

    data class Child(
        override val compound: ChatUserPostCompound,
        override val bookmarkList: List<BookmarkInfo>,
        override val isHidePostUrlPreview: Boolean,
        override val postFileActionPermission: PostFileActionPermission,
        override val licenseMap: Map<Long, ILicenseType>,
        override val reactionEmojiMap: Map<String, String>,
    ) : Content

    /**
     * Added only when the total comment count exceeds both the page size and the number of replies
     * loaded.
     */
    data object MoreComment : CommentInfo
    /**
     * Marks the boundary between replies the server created and local temporary or failed ones.
     */
    data object LatestAnchor : CommentInfo

    /**
     * bookmarkList, licenseMap and totalCommentCount are not compared, so rows that differ only
     * there count as the same. A Parent and a Child also match each other when their compared
     * fields match, because both are Content.
     */
    fun equalsWithSameContent(other: CommentInfo): Boolean {
        return when {
            // Post content and author are compared with the entities' own content checks, then the
            // preview flag, the file permission and the resolved emojis.
            this is Content && other is Content -> this.compound.post.equalsWithSameContent(other.compound.post)
                    && this.compound.user.equalsWithSameContentInPost(other.compound.user)
                    && this.isHidePostUrlPreview == other.isHidePostUrlPreview
                    && this.postFileActionPermission == other.postFileActionPermission
                    && this.reactionEmojiMap == other.reactionEmojiMap
            this is MoreComment && other is MoreComment -> true
            this is LatestAnchor && other is LatestAnchor -> true
            else -> false
        }
    }

    companion object {
        suspend fun newListInstance(
            accountManager: AccountManager,
            emojiRepository: EmojiRepository,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
            parentPost: ChatPostEntity?,
            childPostList: List<ChatPostEntity>,
            allBookmarkList: List<BookmarkInfo>,
            licenseMap: Map<Long, ILicenseType>,
            isHidePostUrlPreview: Boolean,
            isAllowDownload: Boolean,
            channel: ChatChannelEntity?,
            perLoadCount: Int,
        ): List<CommentInfo> {
            // Post-to-compound conversion and emoji resolution run on the IO dispatcher, which
            // keeps them off the caller's thread.
            return withContext(Dispatchers.IO) {
                // The list is empty when there is no parent post or when no compound comes back
                // for it.
                val compound: ChatUserPostCompound = parentPost?.let {
                    accountManager.postToCompoundSuspend(it)
                } ?: return@withContext emptyList()
                // File permissions need the channel: without it there is nothing to list yet.
                channel ?: return@withContext emptyList()

                // All replies are converted in one batch call, not one call per post.
                val compoundChildren: List<ChatUserPostCompound> = accountManager.postListToCompoundSuspend(childPostList)
                // The triple is destructured in the order created, temp, failed, which must match
                // the return order of partitionMapToChildByState.
                val (createdChild, tempChild, failedChild) = partitionMapToChildByState(
                    postUiActionPermissionHelper = postUiActionPermissionHelper,
                    emojiRepository = emojiRepository,
                    compoundChildren = compoundChildren,
                    allBookmarkList = allBookmarkList,
                    licenseMap = licenseMap,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    isAllowDownload = isAllowDownload,
                    channel = channel,
                )

                // A set makes each bookmark lookup below constant time.
                val bookmarkList: Set<Long> = compound.post.bookmarkIdList.toSet()
                // Failed replies are added on top of the stored count. For example, a commentCount
                // of 10 with 2 failed replies gives 12, and a null count is treated as 0.
                val currentTotalCommentCount: Int = parentPost.commentCount.orZero() + failedChild.size
                // Keeps only the bookmarks whose id appears in the parent post's bookmark id list.
                val bookmarkInfoList: List<BookmarkInfo> = allBookmarkList.filter { bookmarkList.contains(it.id) }
                // The parent's file permission is built with the same inputs that each reply uses.
                val postFileActionPermission: PostFileActionPermission = PostFileActionPermission.newInstance(
                    post = compound.post,
                    channel = channel,
                    isAllowSharedAndDownload = isAllowDownload,
                    licenseMap = licenseMap,
                    postUiActionPermissionHelper = postUiActionPermissionHelper,
                )
                // The parent's reaction emojis are resolved from its own reaction list.
                val parent = Parent(
                    compound = compound,
                    bookmarkList = bookmarkInfoList,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    postFileActionPermission = postFileActionPermission,
                    licenseMap = licenseMap,
                    reactionEmojiMap = emojiRepository.resolveReactionEmojiMap(compound.post.reactionList),
                    totalCommentCount = currentTotalCommentCount,
                )
                val result: MutableList<CommentInfo> = mutableListOf<CommentInfo>().also {
                    val perLoadCount = perLoadCount

                    // enqueue parent post
                    it.add(parent)

                    // enqueue top "More Comment"
                    if (currentTotalCommentCount > perLoadCount && currentTotalCommentCount > childPostList.size) {
                        // With a total of 25, a perLoadCount of 20 and 20 loaded replies, the
                        // marker is added. With a total of 12 and 15 loaded replies, it is not.
                        it.add(MoreComment)
                    }

                    // enqueue page of created comment
                    it.addAll(createdChild)

                    // enqueue latest anchor
                    it.add(LatestAnchor)

                    // enqueue temp and failed comment
                    it.addAll(tempChild)
                    // Failed replies come last, after temporary ones, and each group keeps its
                    // input order.
                    it.addAll(failedChild)
                }
                result
            }
        }

        /**
         * Builds one Child per compound with the same bookmark, permission and emoji steps used
         * for the parent. It then sorts each Child into one of three lists by post state, keeping
         * input order within each list.
         */
        private suspend fun partitionMapToChildByState(
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
            emojiRepository: EmojiRepository,
            compoundChildren: List<ChatUserPostCompound>,
            allBookmarkList: List<BookmarkInfo>,
            licenseMap: Map<Long, ILicenseType>,
            isHidePostUrlPreview: Boolean,
            isAllowDownload: Boolean,
            channel: ChatChannelEntity,
        ): Triple<List<CommentInfo.Child>, List<CommentInfo.Child>, List<CommentInfo.Child>> {
            val createdChildList = mutableListOf<CommentInfo.Child>()
            val tempChildList = mutableListOf<CommentInfo.Child>()
            val failedChildList = mutableListOf<CommentInfo.Child>()

            compoundChildren.forEach { compound ->
                val post = compound.post
                // The set is rebuilt for each reply because every post has its own bookmark ids.
                val bookmarkList: Set<Long> = post.bookmarkIdList.toSet()
                val bookmarkInfoList: List<BookmarkInfo> = allBookmarkList.filter { bookmarkList.contains(it.id) }
                val postFileActionPermission: PostFileActionPermission = PostFileActionPermission.newInstance(
                    post = post,
                    channel = channel,
                    isAllowSharedAndDownload = isAllowDownload,
                    licenseMap = licenseMap,
                    postUiActionPermissionHelper = postUiActionPermissionHelper,
                )
                val child = CommentInfo.Child(
                    compound = compound,
                    bookmarkList = bookmarkInfoList,
                    isHidePostUrlPreview = isHidePostUrlPreview,
                    postFileActionPermission = postFileActionPermission,
                    licenseMap = licenseMap,
                    reactionEmojiMap = emojiRepository.resolveReactionEmojiMap(post.reactionList),
                )
                // The state checks run in order and the first match wins. A post that is neither
                // created, temp nor failed is dropped from every list.
                when {
                    compound.post.isCreated() -> {
                        createdChildList += child
                    }

                    compound.post.isTemp() -> {
                        tempChildList += child
                    }

                    compound.post.isFailed() -> {
                        failedChildList += child
                    }
                }
            }
            // The order created, temp, failed is relied on by the destructuring in
            // newListInstance.
            return Triple(createdChildList, tempChildList, failedChildList)
        }

    }
}
