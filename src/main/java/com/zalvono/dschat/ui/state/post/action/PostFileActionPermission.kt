/*
 * Builds the file-level action flags for a post: share and download always mirror one input, while
 * delete comes either from PostUiActionPermissionHelper or straight from the caller. Both builders
 * also work out whether the file is the post's only content and whether the post is a thread
 * parent, and expose these through IPostFileDeleteInfo.
 */
package com.zalvono.dschat.ui.state.post.action

import androidx.compose.runtime.Stable
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.post.IPostFileDeleteInfo

@Stable
data class PostFileActionPermission(
    val isAllowShare: Boolean,
    val isAllowDownload: Boolean,
    val isAllowDelete: Boolean,
    override val isTheOnlyContent: Boolean,
    override val isThreadParent: Boolean,
) : IPostFileDeleteInfo {
    /**
     * True only when share, download and delete are all false; the only-content and thread-parent
     * flags do not count.
     */
    val isAllDenied: Boolean
        get() = !isAllowShare && !isAllowDownload && !isAllowDelete

    companion object {
        /**
         * Asks the helper whether this post may be deleted in this channel under the given license
         * map.
         */
        fun newInstance(
            post: ChatPostEntity,
            channel: ChatChannelEntity,
            isAllowSharedAndDownload: Boolean,
            licenseMap: Map<Long, ILicenseType>,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
        ): PostFileActionPermission {
            return PostFileActionPermission(
                isAllowShare = isAllowSharedAndDownload,
                isAllowDownload = isAllowSharedAndDownload,
                isAllowDelete = postUiActionPermissionHelper.isAllowPostDelete(
                    post,
                    channel,
                    licenseMap
                ),
                isTheOnlyContent = isTheOnlyContent(post),
                isThreadParent = post.isThreadParent(),
            )
        }

        /**
         * For callers that already know the delete permission and need no channel or license
         * lookup.
         */
        fun newInstance(
            post: ChatPostEntity,
            isAllowSharedAndDownload: Boolean,
            isAllowDelete: Boolean,
        ): PostFileActionPermission {
            return PostFileActionPermission(
                isAllowShare = isAllowSharedAndDownload,
                isAllowDownload = isAllowSharedAndDownload,
                isAllowDelete = isAllowDelete,
                isTheOnlyContent = isTheOnlyContent(post),
                isThreadParent = post.isThreadParent(),
            )
        }

        /**
         * Counts sent and pending files together: one file with a blank message gives true, as do
         * no files with a blank message, while two files or one file with text gives false.
         */
        internal fun isTheOnlyContent(post: ChatPostEntity): Boolean =
            (post.fileList.size + post.tmpFileMap.size) <= 1 && post.message.isBlank()
    }
}
