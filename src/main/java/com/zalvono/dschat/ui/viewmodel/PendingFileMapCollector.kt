/*
 * Collects pending-file maps and saves them for the view model's channel, keyed by file URI.
 */
package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import kotlinx.coroutines.flow.FlowCollector

private class PendingFileMapCollector(private val viewModel: FileUploadViewModel) : FlowCollector<LinkedHashMap<UploadFileInfo, FileInfo>> {
    override suspend fun emit(value: LinkedHashMap<UploadFileInfo, FileInfo>) {
        // Keys that share one URI collapse to one entry, and the later entry in iteration order
        // wins.
        val convertToUriMap = value.mapKeys { it.key.fileUri }
        viewModel._channelPendingFileRepository.upsertPendingFileMap(viewModel.channelId, convertToUriMap);
    }
}
