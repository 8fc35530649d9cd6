/*
 * Rebuilds the upload element list from a map of local file info to uploaded file id, keeping only
 * existing files with an id, then publishes the elements and their file-id set to the view model.
 */
package com.zalvono.dschat.ui.viewmodel

import android.util.Log
import androidx.core.net.toFile
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.upload.UploadState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal class UploadElementCollector(
    private val viewModel: ShareExtensionViewModel,
) : FlowCollector<LinkedHashMap<UploadFileInfo, String?>> {
    /**
     * LinkedHashMap keeps insertion order, so the published elements follow the map's order.
     */
    override suspend fun emit(value: LinkedHashMap<UploadFileInfo, String?>) {
        val fileIdSet = mutableSetOf<String>()
        val uploadElements = value.mapNotNull { (fileInfo, fileId) ->
            when {
                // toFile accepts only file-scheme URIs, and it throws here, outside the try block.
                fileInfo.fileUri.toFile().exists().not() -> {
                    Log.e(ShareExtensionViewModel.TAG, "Local file not exists: ${fileInfo.fileUri}")
                    null
                }
                fileId != null -> try {
                    UploadElement.fromLocalWithState(
                        fileInfo,
                        FileInfo(FileInfo.State.DONE, fileId),
                        UploadState.Success,
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    null
                }
                else -> null
            }
        }
        uploadElements.forEach { uploadElement ->
            (uploadElement.source as? UploadSource.Local)?.fileInfo?.fileId?.takeIf { it.isNotEmpty() }?.let { fileId ->
                fileIdSet.add(fileId)
            }
        }
        // originFileIdSet keeps the mutable set, while setFileIdSet gets a read-only copy.
        viewModel.originFileIdSet = fileIdSet
        viewModel.setFileIdSet(fileIdSet.toSet())
        viewModel._uploadElementListStateFlow.value = uploadElements
    }
}
