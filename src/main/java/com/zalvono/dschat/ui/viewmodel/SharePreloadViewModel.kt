/*
 * Uploads the files of one share for this view model's session and reports combined progress and a
 * final outcome. upload reads each Uri's file info through the repository, seeds a progress entry
 * for it, and launches upload jobs that a semaphore limits in number. Each job's callback writes
 * into a Uri-keyed map, which totalProgressStateFlow sums. After all jobs finish, a final event is
 * built from the call's own event flow and the repository's file-id map, then published on
 * uploadCompletedEventStateFlow.
 */
package com.zalvono.dschat.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository
import com.zalvono.dschat.data.exception.ShareExtensionException
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class SharePreloadViewModel(
    private val _shareUploadFileRepository: ShareUploadFileRepository
) : ViewModel() {

    /**
     * Entries are added before a job starts, set to full on success and removed on failure, so a
     * failed file drops out of the total.
     */
    private val _fileUriUploadProgressMapStateFlow = MutableStateFlow(emptyMap<Uri, UploadProgress>())
    // Limits the number of concurrent uploads.
    private val _semaphore = Semaphore(permits = Common.MAX_SIMULTANEOUS_UPLOAD)
    /**
     * Starts as None, so observers see no outcome until an upload call finishes; each call
     * overwrites it with its own final event.
     */
    private val _uploadCompletedEventStateFlow =
        MutableStateFlow<UploadCompletedEvent>(UploadCompletedEvent.None)

    /**
     * Random for each instance and passed with every Uri, so all file info read here belongs to
     * one session.
     */
    val shareSessionId: String = UUID.randomUUID().toString()

    val uploadCompletedEventStateFlow =
        _uploadCompletedEventStateFlow.asStateFlow()

    // Sum of the progress of all files, or null when no file is being tracked.
    val totalProgressStateFlow: StateFlow<UploadProgress?> =
        _fileUriUploadProgressMapStateFlow
            .map { progressMap ->
                progressMap.values.reduceOrNull { acc, uploadProgress ->
                    acc + uploadProgress
                }
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)

    fun upload(message: String, newUriList: List<Uri>) {
        viewModelScope.launch(Dispatchers.IO) {
            val uploadJobList: MutableList<Job> = mutableListOf()
            // The call's event starts as Success carrying the message; jobs can only replace it
            // with Failed, so it stays Success unless a network or permission failure happened.
            val uploadEventStateFlow = MutableStateFlow<UploadCompletedEvent>(UploadCompletedEvent.Success(message = message))

            newUriList.forEach { newUri ->
                // Stop further upload attempts if any job encounters a failure due to network access issues.
                val currentUploadEvent = uploadEventStateFlow.value
                // Jobs run concurrently, so the check only skips files reached after a network
                // failure is recorded; files launched earlier keep uploading.
                if (
                    currentUploadEvent is UploadCompletedEvent.Failed &&
                    currentUploadEvent.ex is UploadFileException.Network
                ) {
                    return@forEach
                }

                // getOrNull drops any failure to read file info, so that Uri is skipped with no
                // progress entry and no job.
                val uploadFileInfo = _shareUploadFileRepository.getUploadFileInfo(
                    uri = newUri,
                    sessionId = shareSessionId
                ).getOrNull()

                if (uploadFileInfo != null) {
                    // Seeding 0 of fileSize before the job waits for a permit makes queued files
                    // count toward the total bytes right away.
                    upsertUploadProgress(
                        fileUri = uploadFileInfo.fileUri,
                        currentBytes = 0,
                        totalBytes = uploadFileInfo.fileSize
                    )

                    // Launching in this coroutine's scope makes each job a child of it, and
                    // joinAll below waits for it.
                    launchUploadJob(
                        scope = this,
                        uploadFileInfo = uploadFileInfo,
                        uploadEventStateFlow = uploadEventStateFlow
                    ).also { upload ->
                        uploadJobList.add(upload)
                    }
                }
            }
            // A share with no files (text only) publishes the initial Success unchanged. When files
            // were shared but no file info could be read, no job runs and the final event below
            // turns the Success into UploadAllFailed.
            if (newUriList.isEmpty()) {
                _uploadCompletedEventStateFlow.value = uploadEventStateFlow.value
            } else {
                // joinAll also waits for jobs still queued on the semaphore, so the final event
                // reflects every file.
                uploadJobList.joinAll()
                _uploadCompletedEventStateFlow.value = getFinalUploadEvent(uploadEventStateFlow)
            }
        }
    }

    /**
     * Example: if the map is empty and the event is Success, UploadAllFailed is returned; if it is
     * Failed with a Network error, that failure is kept.
     */
    private fun getFinalUploadEvent(
        uploadEventStateFlow: MutableStateFlow<UploadCompletedEvent>
    ): UploadCompletedEvent {
        // If no file was uploaded, the event must be a failure: keep an existing failure
        // or fall back to UploadAllFailed. Otherwise, use the original event.
        val uploadFileInfoFileIdMap = _shareUploadFileRepository.uploadFileInfoFileIdMapStateFlow.value
        val fallbackEvent = UploadCompletedEvent.Failed(ShareExtensionException.UploadAllFailed)
        // updateAndGet also writes the result back into the call's flow, but only the returned
        // value is published.
        return uploadEventStateFlow.updateAndGet { uploadEvent ->
            if (uploadFileInfoFileIdMap.isEmpty())
                uploadEvent as? UploadCompletedEvent.Failed ?: fallbackEvent
            else
                uploadEvent
        }
    }

    private fun launchUploadJob(
        scope: CoroutineScope,
        uploadFileInfo: UploadFileInfo,
        uploadEventStateFlow: MutableStateFlow<UploadCompletedEvent>
    ) = scope.launch {
        // withPermit releases the permit even when the upload throws, so at most
        // MAX_SIMULTANEOUS_UPLOAD uploads run at once.
        _semaphore.withPermit {
            val getFileId = _shareUploadFileRepository.getUploadedFileInfoWithFileId(
                uploadFileInfo = uploadFileInfo
            ) { currentBytes, totalBytes ->
                upsertUploadProgress(
                    fileUri = uploadFileInfo.fileUri, // Progress is keyed by fileUri.
                    currentBytes = currentBytes,
                    totalBytes = totalBytes
                )
            }
            // Pinning the entry to its total makes the bar reach 100% even if the last callback
            // reported less; computeIfPresent changes nothing if the entry is already gone.
            getFileId.onSuccess { (fileName, _) ->
                _fileUriUploadProgressMapStateFlow.update { oldMap: Map<Uri, UploadProgress> ->
                    val newMap = oldMap.toMutableMap()
                    newMap.computeIfPresent(fileName.fileUri) { _, progress ->
                        progress.copy(currentBytes = progress.totalBytes)
                    }
                    newMap
                }
            }
            // Only Network and NoPermission replace the call's event, and Network also stops later
            // files in the loop; other errors just drop this file's progress entry.
            getFileId.onFailure { ex: Throwable ->
                when (ex) {
                    is UploadFileException.Network,
                    is UploadFileException.NoPermission -> {
                        // Update the error event directly.
                        uploadEventStateFlow.update { UploadCompletedEvent.Failed(ex) }
                    }

                    else -> {}
                }
                _fileUriUploadProgressMapStateFlow.update { oldMap: Map<Uri, UploadProgress> ->
                    oldMap - uploadFileInfo.fileUri
                }
            }
        }
    }

    /**
     * Overwrites any earlier entry for the Uri; update retries its lambda on contention, so
     * callbacks from several jobs don't lose each other's writes.
     */
    private fun upsertUploadProgress(
        fileUri: Uri,
        currentBytes: Long,
        totalBytes: Long
    ) {
        val uploadProgress = UploadProgress(
            currentBytes = currentBytes,
            totalBytes = totalBytes
        )
        _fileUriUploadProgressMapStateFlow.update { oldMap ->
            oldMap + (fileUri to uploadProgress)
        }
    }

    class Factory @Inject constructor(
        private val _shareUploadFileRepository: ShareUploadFileRepository
    ): ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass, so the cast is unchecked and callers must request
         * SharePreloadViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SharePreloadViewModel(
                _shareUploadFileRepository = _shareUploadFileRepository
            ) as T
        }
    }

    /**
     * None is only the initial state; upload publishes either Success or Failed.
     */
    sealed interface UploadCompletedEvent {
        data object None: UploadCompletedEvent
        data class Success(val message: String): UploadCompletedEvent
        data class Failed(val ex: Throwable): UploadCompletedEvent
    }

    data class UploadProgress(
        val currentBytes: Long,
        val totalBytes: Long
    ) {
        /**
         * Used by totalProgressStateFlow to sum files, for example 50 of 100 plus 0 of 300 gives
         * 50 of 400.
         */
        operator fun plus(other: UploadProgress) = UploadProgress(
            currentBytes = currentBytes + other.currentBytes,
            totalBytes = totalBytes + other.totalBytes
        )

        /**
         * For 50 of 400, 12.5 rounds to 13; a total of zero yields 0 instead of dividing by zero.
         */
        val percentage: Int
            get() = when {
                totalBytes == 0L -> 0
                else -> (currentBytes.toFloat() / totalBytes * 100).roundToInt()
            }
    }
}
