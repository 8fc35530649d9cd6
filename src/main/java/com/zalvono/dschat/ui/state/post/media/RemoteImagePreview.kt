/*
 * Builds one preview item for each picture attached to a chat post. newListInstance works out the
 * values shared across the post once, on the IO dispatcher, then maps over the post's files and
 * skips any that are not pictures. Equality and hashing look only at postId and fileId, so two
 * previews of the same file are equal even when their message, creator text or delete permission
 * differ. isTheOnlyContent tells delete handling whether removing this file would leave the post
 * with no content.
 */
package com.zalvono.dschat.ui.state.post.media

import android.content.Context
import android.text.Spannable
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper
import com.zalvono.dschat.ui.state.post.IPostFileDeleteInfo
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.lang3.builder.HashCodeBuilder

data class RemoteImagePreview(
    val postId: Long,
    val fileId: String,
    val filename: String,
    val isHeif: Boolean,
    val creatorInfo: String,
    val message: Spannable,
    override val isThreadParent: Boolean,
    /** All file ids related to corresponding post */
    val postRelatedFileIdSet: Set<String>,
    val isAllowDelete: Boolean,
    val isMessageBlank: Boolean
) : IPostFileDeleteInfo {
    /**
     * True only when the post has at most one file and a blank message. For example, 2 files give
     * false even with no text, and 1 file with text also gives false.
     */
    override val isTheOnlyContent: Boolean
        get() = postRelatedFileIdSet.size <= 1 && isMessageBlank

    // Identity is defined by the post and file only
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is RemoteImagePreview) return false
        return postId == other.postId && fileId == other.fileId
    }

    /**
     * Hashes the same two fields that equals compares, so equal previews always get equal hash
     * codes.
     */
    override fun hashCode(): Int {
        val builder = HashCodeBuilder(17, 31)
        for (o in arrayOf<Any>(postId, fileId)) {
            // fileId is a String and therefore a CharSequence, so it is appended as a string.
            // postId is boxed as a Long and takes the general append.
            if (o is CharSequence) {
                builder.append(o.toString())
            } else {
                builder.append(o)
            }
        }
        return builder.build()
    }

    companion object {
        suspend fun newListInstance(
            context: Context,
            post: ChatPostEntity,
            user: ChatUserEntity,
            channel: ChatChannelEntity,
            licenseMap: Map<Long, ILicenseType>,
            parser: SpannableParser,
            preferencesHelper: PreferencesHelper,
            postUiActionPermissionHelper: PostUiActionPermissionHelper,
        ): List<RemoteImagePreview> = withContext(Dispatchers.IO) {
            // Computed once per post and shared by every preview built below.
            val message = post.getSpannable(parser)
            val isMessageBlank = post.message.isBlank()
            // Holds every file id, including non-pictures, so isTheOnlyContent counts attachments
            // that never get a preview.
            val allFileIds = post.fileList.map { it.fileId }.toSet()
            val creatorInfo = getCreatorInfo(context, user, post, preferencesHelper)
            val allowDelete = postUiActionPermissionHelper.isAllowPostDelete(post, channel, licenseMap)

            // Non-picture files map to null and are dropped, so a post with no pictures yields an
            // empty list.
            post.fileList.mapNotNull { chatFileEntity ->
                if (!FileUtil.isPicture(chatFileEntity.name)) return@mapNotNull null

                RemoteImagePreview(
                    postId = post.postId,
                    fileId = chatFileEntity.fileId,
                    filename = chatFileEntity.name,
                    isHeif = FileUtil.isHeifFile(chatFileEntity.name),
                    creatorInfo = creatorInfo,
                    message = message,
                    isThreadParent = post.isThreadParent(),
                    postRelatedFileIdSet = allFileIds,
                    isAllowDelete = allowDelete,
                    isMessageBlank = isMessageBlank
                )
            }
        }

        private fun getCreatorInfo(
            context: Context,
            user: ChatUserEntity,
            post: ChatPostEntity,
            preferencesHelper: PreferencesHelper
        ): String {
            val userName = user.getPreferredName(preferencesHelper.preferUsernameFormat)
            // createAt goes through orZero before it is formatted.
            val dateTimeStr = DateTimeUtil.getDateTime(context, post.createAt.orZero())
            // Joins the preferred user name and the formatted date with a single space.
            return "$userName $dateTimeStr"
        }
    }
}
