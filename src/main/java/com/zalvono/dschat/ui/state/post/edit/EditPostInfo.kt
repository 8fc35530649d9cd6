/*
 * Builds the edit form state from a stored post: its message text and one upload source per
 * attached file. The factory runs on the IO dispatcher and wraps the post's file list as remote
 * sources and its temporary file map entries as local ones.
 */
package com.zalvono.dschat.ui.state.post.edit

import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ui.state.upload.UploadSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

data class EditPostInfo(
    val message: String,
    val sourceList: List<UploadSource>
) {
    // File ids of all attached sources; local sources without file info are skipped
    val fileIdSet: Set<String> =
        sourceList.mapNotNull {
            when (it) {
                is UploadSource.Local -> it.fileInfo?.fileId
                is UploadSource.Remote -> it.postFile.fileId
            }
        }.toSet()

    companion object {
        suspend fun newInstance(
            post: ChatPostEntity
        ): EditPostInfo = withContext(Dispatchers.IO) {
            val remoteList = post.fileList.map {
                UploadSource.Remote(post.postId, it)
            }
            val localList = post.tmpFileMap.map {
                UploadSource.Local(post.postId, it.key, it.value)
            }
            // Remote sources come before local ones in sourceList, and a file id shared by several
            // sources appears only once in fileIdSet.
            EditPostInfo(
                post.message,
                remoteList + localList
            )
        }
    }
}
