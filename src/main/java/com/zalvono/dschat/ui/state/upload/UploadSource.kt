/*
 * Says where an upload comes from: a Local Uri with optional known FileInfo, or a Remote PostFile,
 * each with an optional owning post.
 */
package com.zalvono.dschat.ui.state.upload

import android.net.Uri

import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.local.room.entity.model.PostFile

sealed interface UploadSource {
    data class Local(
        val postId: Long?,
        val uri: Uri,
        val fileInfo: FileInfo?,
    ) : UploadSource

    data class Remote(
        val postId: Long?,
        val postFile: PostFile,
    ) : UploadSource
}
