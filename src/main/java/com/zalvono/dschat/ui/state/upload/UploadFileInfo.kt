/*
 * Describes a local file picked for upload (name, byte size, and a duration for video files) and
 * checks its size against a per-account limit. Instances come only from the suspending fromUri,
 * which reads the duration on the IO dispatcher. Callers then pass a PermissionRepository to
 * validate, which throws on a bad size.
 */
package com.zalvono.dschat.ui.state.upload

import android.content.Context
import android.net.Uri

import androidx.core.net.toFile

import com.zalvono.dschat.Common
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.FileUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlin.time.Duration

import org.apache.commons.lang3.builder.HashCodeBuilder

data class UploadFileInfo private constructor(
    val fileUri: Uri,
    val filename: String,
    val fileSize: Long,
    val videoDuration: Duration?,
    val belongPostId: Long?
) {

    /**
     * Equality ignores name, size, duration and post id, so two infos read from one Uri count as
     * the same entry in sets and lookups.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFileInfo) return false

        return fileUri == other.fileUri
    }

    /**
     * Hashes only fileUri so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return HashCodeBuilder(17, 31).append(fileUri).build()
    }

    @Throws(
        UploadFileException.FileSizeEmpty::class,
        UploadFileException.FileSizeExceed::class
    )
    /**
     * A size of zero or less throws FileSizeEmpty before the limit is checked; for example, with a
     * limit of 100, a size of 150 throws FileSizeExceed(100) and a size of 100 passes.
     */
    fun validate(permissionRepository: PermissionRepository) {
        val maxFileSize = permissionRepository.maxFileSize
        when {
            fileSize <= 0 ->
                throw UploadFileException.FileSizeEmpty
            isFileExceededSizeLimit(fileSize, maxFileSize) ->
                throw UploadFileException.FileSizeExceed(maxFileSize)
        }
    }

    private fun isFileExceededSizeLimit(fileSize: Long, sizeLimit: Long): Boolean {
        fun isFileSizeLimitEnabled(sizeLimit: Long): Boolean {
            // A limit equal to Common.FILE_SIZE_NO_LIMIT turns the upper bound off.
            return sizeLimit != Common.FILE_SIZE_NO_LIMIT
        }

        return when {
            isFileSizeLimitEnabled(sizeLimit) -> fileSize > sizeLimit
            else -> false
        }
    }

    companion object {
        suspend fun fromUri(
            belongPostId: Long?,
            fileUri: Uri,
            @ApplicationContext appContext: Context
        ): UploadFileInfo {
            // toFile accepts only file-scheme Uris and throws for others; the name and length come
            // from that File.
            val file = fileUri.toFile()
            val mimeType = FileUtil.getMimeType(fileUri) ?: ""
            val videoDuration = getVideoDuration(fileUri, appContext, mimeType)
            return UploadFileInfo(
                fileUri,
                file.name,
                file.length(),
                videoDuration,
                belongPostId,
            )
        }

        private suspend fun getVideoDuration(
            fileUri: Uri,
            @ApplicationContext appContext: Context,
            mimeType: String
        ): Duration? = withContext(Dispatchers.IO) {
            when {
                !FileUtil.isVideoType(mimeType) -> null
                else -> FileUtil.getAudioDuration(appContext, fileUri)
            }
        }
    }
}
