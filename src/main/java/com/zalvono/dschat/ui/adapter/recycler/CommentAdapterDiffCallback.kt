/*
 * Compares old and new comment-list items for the comment adapter and, for changed content items,
 * fills a Bundle with boolean flags that name which parts of the post view need rebinding. Item
 * identity is decided first, then equalsWithSameContent decides whether contents differ. The
 * payload step asks the adapter's change-payload helper about each part, so this callback needs
 * the adapter it was given.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.os.Bundle

import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.CommentInfo

class CommentAdapterDiffCallback constructor(
    oldItems: List<CommentInfo>,
    newItems: List<CommentInfo>,
    private val adapter: CommentAdapter
) : BaseDiffUtilCallback<CommentInfo>(oldItems, newItems) {
    /**
     * Content items match by post ID, so an edited comment keeps its row. MoreComment and
     * LatestAnchor act as single placeholders, so any two of the same kind match, and items of
     * different kinds never do.
     */
    override fun areItemsTheSame(oldItem: CommentInfo, newItem: CommentInfo): Boolean {
        return when {
            oldItem is CommentInfo.Content && newItem is CommentInfo.Content -> {
                oldItem.compound.post.postId == newItem.compound.post.postId
            }
            oldItem is CommentInfo.MoreComment && newItem is CommentInfo.MoreComment -> {
                true
            }
            oldItem is CommentInfo.LatestAnchor && newItem is CommentInfo.LatestAnchor -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun areContentsTheSame(oldItem: CommentInfo, newItem: CommentInfo): Boolean = oldItem
        .equalsWithSameContent(newItem)

    override fun getChangePayload(oldItem: CommentInfo, newItem: CommentInfo, bundle: Bundle): Bundle {
        if (oldItem is CommentInfo.Content && newItem is CommentInfo.Content) {
            val oldUser = oldItem.compound.user
            val newUser = newItem.compound.user
            val oldPost = oldItem.compound.post
            val newPost = newItem.compound.post

            // Each check adds its own flag key, so several can be set at once. For example, a
            // message edit together with a new reaction emoji sets both "message" and "chips".
            if (adapter._changePayloadHelper.isPostAvatarChanged(oldUser, newUser, oldItem.licenseMap, newItem.licenseMap)) {
                bundle.putBoolean("post_avatar", true)
            }

            if (adapter._changePayloadHelper.isPostHeaderChanged(oldUser, newUser, oldItem.bookmarkList, newItem.bookmarkList)) {
                bundle.putBoolean("post_header", true)
            }

            if (adapter._changePayloadHelper.isPostMessageChanged(oldPost, newPost)) {
                bundle.putBoolean("message", true)
            }

            if (adapter._changePayloadHelper.isPostFileChanged(oldPost, newPost, oldItem.postFileActionPermission, newItem.postFileActionPermission)) {
                bundle.putBoolean("files", true)
            }

            if (adapter._changePayloadHelper.isPostUrlChanged(oldPost, newPost, oldItem.isHidePostUrlPreview, newItem.isHidePostUrlPreview)) {
                bundle.putBoolean("urls", true)
            }

            // Reaction emoji live in the item's map rather than on the post, so they are compared
            // here alongside the helper's chip check.
            if (adapter._changePayloadHelper.isPostChipChanged(oldPost, newPost) || oldItem.reactionEmojiMap != newItem.reactionEmojiMap) {
                bundle.putBoolean("chips", true)
            }

            if (adapter._changePayloadHelper.isPostStateChanged(oldPost, newPost)) {
                bundle.putBoolean("state", true)
            }

            if (adapter._changePayloadHelper.isPostVoteChanged(oldPost, newPost)) {
                bundle.putBoolean("vote", true)
            }

            if (adapter._changePayloadHelper.isPostAttachmentChanged(oldPost, newPost)) {
                bundle.putBoolean("attachment", true)
            }

            if (adapter._changePayloadHelper.isPostCommentCountChanged(oldPost, newPost)) {
                bundle.putBoolean("comment_count", true)
            }

            if (adapter._changePayloadHelper.isPostMeetChanged(oldPost, newPost)) {
                bundle.putBoolean("meet", true)
            }
        }
        // Items that are not content return the bundle without any flags added here.
        return bundle
    }
}
