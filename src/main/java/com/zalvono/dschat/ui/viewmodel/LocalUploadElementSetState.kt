/*
 * Builds the set of upload elements for a channel from its upload states. Each state is matched to
 * a pending file record first and a failed one second. Entries with no record or a missing local
 * file are skipped. Build failures are logged and dropped, so one bad entry does not stop the
 * rest, while coroutine cancellation still propagates.
 */
package com.zalvono.dschat.ui.viewmodel

import android.util.Log
import androidx.core.net.toFile
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import com.zalvono.dschat.ui.state.upload.UploadState
import java.util.concurrent.CancellationException

private suspend fun getLocalUploadElementSetState(
    channelUploadStates: Map<UploadFileInfo, UploadState>,
    pendingFileMap: Map<UploadFileInfo, FileInfo>,
    failedFileMap: Map<UploadFileInfo, FileInfo>
): Set<UploadElement> {
    val existingElement = mutableSetOf<UploadElement>()
    channelUploadStates.forEach { (uploadInfo, uploadState) ->
        val fileInfo = pendingFileMap[uploadInfo] ?: failedFileMap[uploadInfo] ?: return@forEach
        // androidx toFile accepts only file-scheme URIs; any other scheme throws here, outside the
        // runCatching below.
        if (!uploadInfo.fileUri.toFile().exists()) {
            Log.e(FileUploadViewModel.TAG, "Local file not exists: ${uploadInfo.fileUri}")
            return@forEach
        }

        runCatching {
            UploadElement.fromLocalWithState(
                uploadInfo,
                fileInfo,
                uploadState
            )
        }
            .onFailure { e ->
                if (e is CancellationException) throw e
                Log.e(FileUploadViewModel.TAG, "getLocalUploadElementSetStateFlow failed: ", e)
            }
            .getOrNull()
            ?.also {
                existingElement.add(it)
            }
    }
    return existingElement
}
