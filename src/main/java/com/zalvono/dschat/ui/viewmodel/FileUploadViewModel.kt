package com.zalvono.dschat.ui.viewmodel

import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

class FileUploadViewModel(
    private val _uploadElementListStateFlow: StateFlow<List<UploadElement>>
) {
    // On every emission, collects the file ids of the current upload elements
    val uploadedFileIdSetFlow: Flow<Set<String>> = _uploadElementListStateFlow.map {
        _uploadElementListStateFlow.value.mapNotNull {
            // Local sources without file info are dropped. Remote sources always give their post
            // file's id, and duplicate ids collapse into one set entry.
            when (val uploadSource = it.source) {
                is UploadSource.Local -> uploadSource.fileInfo?.fileId
                is UploadSource.Remote -> uploadSource.postFile.fileId
            }
        }.toSet()
    }
}
