/*
 * Represents each attachment in an upload list as a Photo, Video or generic File, each carrying
 * its name, its source and its upload state. Two factories build them: local picks are typed by
 * the MIME type read from their URI, while items from an existing post are typed from their
 * PostFile and marked already uploaded.
 */
package com.zalvono.dschat.ui.state.upload

import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.util.FileUtil
import kotlin.time.Duration

sealed interface UploadElement {
    val source: UploadSource
    val filename: String
    val uploadState: UploadState

    /**
     * Groups Photo and Video so callers can handle visual attachments apart from plain files.
     */
    sealed interface Media : UploadElement

    data class Video(
        override val filename: String,
        override val source: UploadSource,
        override val uploadState: UploadState,
        val duration: Duration
    ) : Media

    data class Photo(
        override val filename: String,
        override val source: UploadSource,
        override val uploadState: UploadState
    ) : Media

    data class File(
        override val filename: String,
        override val source: UploadSource,
        override val uploadState: UploadState
    ) : UploadElement

    companion object {

        fun fromLocalWithState(
            info: UploadFileInfo,
            fileInfo: FileInfo,
            state: UploadState
        ): UploadElement {
            val filename = info.filename
            val source = UploadSource.Local(info.belongPostId, info.fileUri, fileInfo)
            val duration = info.videoDuration
            val mimeType = FileUtil.getMimeType(info.fileUri)
            return when {
                FileUtil.isImageType(mimeType) -> Photo(filename, source, state)
                FileUtil.isVideoType(mimeType) -> {
                    // Local videos must arrive with a duration; a null one throws
                    // IllegalArgumentException instead of building a Video.
                    requireNotNull(duration) { "Video duration is null" }
                    Video(filename, source, state, duration)
                }

                else -> File(filename, source, state)
            }
        }

        fun fromRemote(postId: Long?, postFile: PostFile): UploadElement {
            val filename = postFile.name
            val source = UploadSource.Remote(postId, postFile)
            return when {
                // Remote items use the stored isImage flag, while video detection relies on the
                // MIME type derived from the file name.
                postFile.isImage -> Photo(filename, source, UploadState.Success)
                // Remote videos get Duration.ZERO as their length.
                FileUtil.isVideoType(FileUtil.getMimeType(postFile.name)) -> Video(
                    filename,
                    source,
                    UploadState.Success,
                    Duration.ZERO
                )

                else -> File(filename, source, UploadState.Success)
            }
        }
    }
}
