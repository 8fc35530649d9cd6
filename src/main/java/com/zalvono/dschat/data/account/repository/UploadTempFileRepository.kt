/*
 * Keeps, for each upload session, an ordered record of temporary upload files and their upload
 * state (pending, done or failed), and publishes it through a single StateFlow. A local file is
 * first copied into a per-session temp file and validated, then recorded as pending; a later
 * upload call records it as done with its remote id, or as failed. Every write goes through
 * upsertUploadFileInfo. That function finds the session from the file's URI, updates the map
 * atomically, then drops any sessions that the temp-file size shrink reports as deleted. Removal
 * takes the entry out of the map first, then deletes the local and remote resources in parallel.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.entry.UploadedFileEntry
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import com.zalvono.dschat.util.helper.FileUriUploadHelper
import io.reactivex.Observable
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

@UserScope
class UploadTempFileRepository @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _fileUriUploadHelper: FileUriUploadHelper,
    private val _fileResourcesManager: FileResourcesManager,
    private val _permissionRepository: PermissionRepository,
    private val _uploadedFileEntry: UploadedFileEntry,
) {
    companion object {
        private val TAG = UploadTempFileRepository::class.simpleName ?: ""
    }

    @VisibleForTesting
    /**
     * accessed by multiple sources including each coroutine launched by
     * [launchRemoveLocalAndRemoteResourcesJob] and read by
     * [getUploadFileInfoFileInfoMapFlow] from the caller's coroutine,
     * so using StateFlow to manage atomic update
     */
    internal data class SessionPayload(
        @VisibleForTesting
        val uploadFileInfoFileInfoMap: LinkedHashMap<UploadFileInfo, FileInfo> = linkedMapOf(),
    ) {
        /**
         * Builds a new LinkedHashMap instead of changing the current one, so a payload already
         * published in the StateFlow is never changed in place; a key that is already present
         * keeps its position and gets the new FileInfo.
         */
        fun plus(uploadFileInfoFileInfoPair: Pair<UploadFileInfo, FileInfo>) =
            copy(uploadFileInfoFileInfoMap = LinkedHashMap(uploadFileInfoFileInfoMap + uploadFileInfoFileInfoPair))
    }

    /**
     * The outer key is the session id; the inner maps keep insertion order, so files are listed in
     * the order they were first added.
     */
    private val _sessionPayloadMapStateFlow = MutableStateFlow<Map<String, SessionPayload>>(emptyMap())

    fun getUploadFileInfoFileInfoMapFlow(
        sessionId: String,
    ): Flow<Map<UploadFileInfo, FileInfo>> {
        // mapNotNull suppresses emissions while the session has no entry, so a session dropped by
        // the shrink in upsertUploadFileInfo produces no emission here rather than an empty map.
        return _sessionPayloadMapStateFlow.mapNotNull { sessionPayloadMap ->
            sessionPayloadMap[sessionId]?.uploadFileInfoFileInfoMap
        }
    }

    suspend fun getUploadFileInfo(
        uri: Uri,
        sessionId: String,
    ): Result<UploadFileInfo> = withContext(Dispatchers.IO) {
        runCatchingCancellable {
            val uploadFileInfo = getUploadTempFileUri(
                uri,
                sessionId,
            ).let {
                UploadFileInfo.fromUri(
                    null,
                    it,
                    _appContext,
                )
            }

            // Validation runs before the upsert, so a file that fails validation is never recorded
            // in the session and its copied resources are deleted.
            validateFileResources(uploadFileInfo)

            // The session used for recording is taken from the temp file's URI inside
            // upsertUploadFileInfo, not from the sessionId argument.
            upsertUploadFileInfo(
                uploadFileInfo = uploadFileInfo,
                uploadFileFileInfo = FileInfo(
                    state = FileInfo.State.PENDING,
                    fileId = null,
                ),
            )

            uploadFileInfo
        }
    }

    private fun validateFileResources(uploadFileInfo: UploadFileInfo) {
        runCatchingCancellable {
            uploadFileInfo.validate(_permissionRepository)
        }.getOrElse {
            // delete the upload file resources when validation fails
            _fileResourcesManager.deleteUploadFileResources(uploadFileInfo.fileUri)
            // Rethrowing after cleanup lets getUploadFileInfo return the validation error as its
            // failed Result.
            throw it
        }
    }

    private suspend fun getUploadTempFileUri(
        fileUri: Uri,
        sessionId: String,
    ): Uri {
        // The callback supplies the destination temp file for the name being copied; if
        // newUploadTempFile fails, getOrThrow lets that error fail the copy.
        return _fileUriUploadHelper.copyIntoDestFileUri(
            fileUri,
        ) { filename ->
            _fileResourcesManager.newUploadTempFile(filename, sessionId).getOrThrow()
        }.onFailure {
            Log.e(TAG, "getUploadFileInfo failed: ", it)
        }.getOrThrow()
    }

    suspend fun getUploadedFileInfoWithFileInfo(
        uploadFileInfo: UploadFileInfo,
        onProgress: (fileSize: Long, progress: Long) -> Unit,
    ): Result<Pair<UploadFileInfo, FileInfo>> = withContext(Dispatchers.IO) {
        runCatchingCancellable {
            // The third progress value is dropped; only the first emission of the upload is
            // awaited, and its second component becomes the remote file id.
            _uploadedFileEntry.sendCreateUploadedFile(
                uploadFileInfo.filename,
                uploadFileInfo.fileUri,
            ) { fileSize, progress, _ ->
                onProgress(fileSize, progress)
            }.oneshotAwait().let { (_, uploadedFileId) ->
                FileInfo(
                    state = FileInfo.State.DONE,
                    fileId = uploadedFileId,
                )
            }.also { uploadFileFileInfo ->
                upsertUploadFileInfo(
                    uploadFileInfo = uploadFileInfo,
                    uploadFileFileInfo = uploadFileFileInfo,
                )
            }.let { uploadFileFileInfo ->
                uploadFileInfo to uploadFileFileInfo
            }
        }.onFailure {
            // The Result returned to the caller is still the original upload failure; a FAILED
            // entry is only recorded alongside it.
            Log.e(TAG, "getUploadedFileInfoWithFileInfo failed: ", it)

            // A failure to record the FAILED state, such as an unknown session, is logged and
            // swallowed so it does not replace the upload error; cancellation still propagates.
            runCatchingCancellable {
                upsertUploadFileInfo(
                    uploadFileInfo = uploadFileInfo,
                    uploadFileFileInfo = FileInfo(
                        state = FileInfo.State.FAILED,
                        fileId = null,
                    ),
                )
            }.onFailure { error ->
                Log.e(TAG, "getUploadedFileInfoWithFileInfo upsert failed: ", error)
            }
        }
    }

    suspend fun removeUploadFile(
        sessionId: String,
        fileUri: Uri,
        fileId: String?,
    ) {
        withContext(Dispatchers.IO) {
            // Is set only when an entry matching fileUri was actually removed, and decides whether
            // any cleanup is launched.
            var removedFileUri: Uri? = null

            _sessionPayloadMapStateFlow.update { sessionPayloadMap ->
                removedFileUri = null
                sessionPayloadMap.toMutableMap().apply {
                    // If the session is absent the map is unchanged, nothing is marked as removed,
                    // and no cleanup runs.
                    computeIfPresent(sessionId) { _, sessionPayload ->
                        sessionPayload.copy(
                            uploadFileInfoFileInfoMap = sessionPayload.uploadFileInfoFileInfoMap.filterKeys {
                                // Every entry whose URI matches is dropped; insertion order is
                                // kept for the rest.
                                if (it.fileUri == fileUri) {
                                    removedFileUri = it.fileUri
                                    false
                                } else {
                                    true
                                }
                            } as LinkedHashMap<UploadFileInfo, FileInfo>
                        )
                    }
                }
            }

            removedFileUri?.let {
                // The jobs are children of the withContext scope, so removeUploadFile returns only
                // after both deletions have finished.
                launchRemoveLocalAndRemoteResourcesJob(
                    fileId = fileId,
                    fileUri = fileUri,
                )
            }
        }
    }

    /**
     * The remote delete and the local delete run as independent, concurrent jobs.
     */
    private fun CoroutineScope.launchRemoveLocalAndRemoteResourcesJob(
        fileId: String?,
        fileUri: Uri,
    ) {
        launch {
            // Entries that were never uploaded, such as pending or failed ones, have no id, so
            // only local resources are deleted for them.
            if (!fileId.isNullOrEmpty()) {
                sendDeleteUploadedFile(fileId)
            }
        }
        launch {
            _fileResourcesManager.deleteUploadFileResources(fileUri)
        }
    }

    @VisibleForTesting
    internal suspend fun sendDeleteUploadedFile(fileId: String) {
        runCatchingCancellable {
            _uploadedFileEntry.sendDeleteUploadedFile(
                fileId,
            ).oneshotAwait()
        }.onFailure {
            // A failed remote delete is only logged, so removal still completes.
            Log.e(TAG, "sendDeleteUploadedFile() failed: ", it)
        }
    }

    /**
     * @throws [IllegalArgumentException]
     */
    private fun upsertUploadFileInfo(
        uploadFileInfo: UploadFileInfo,
        uploadFileFileInfo: FileInfo,
    ) {
        // An IllegalArgumentException is thrown when the URI maps to no session; callers wrap this
        // call in runCatchingCancellable.
        val sessionId = _fileResourcesManager.getSessionId(uploadFileInfo.fileUri)
            ?: throw IllegalArgumentException("Session id is not found")

        // updateAndGet returns the exact map that was committed, so the shrink below sees the set
        // of sessions that includes this write.
        val updatedSessionPayloadMap = _sessionPayloadMapStateFlow.updateAndGet { sessionPayloadMap ->
            sessionPayloadMap.toMutableMap().apply {
                compute(sessionId) { _, sessionPayload ->
                    (sessionPayload ?: SessionPayload())
                        .plus(uploadFileInfo to uploadFileFileInfo)
                }
            }
        }

        // The returned set names sessions whose temp files the shrink removed; their payloads are
        // dropped so that no listed entry points to deleted files.
        val deleteSessionPayloadSet = _fileResourcesManager.shrinkUploadTempFileToSizeIfThreshold(
            updatedSessionPayloadMap.keys
        )

        if (deleteSessionPayloadSet.isEmpty()) {
            return
        }

        // drop the sessions returned by the shrink
        _sessionPayloadMapStateFlow.update { sessionPayloadMap ->
            sessionPayloadMap - deleteSessionPayloadSet
        }
    }

    private suspend fun <T : Any> Observable<T>.oneshotAwait(): T =
        withContext(Dispatchers.IO) {
            // firstOrError resumes with the first item, or with NoSuchElementException if the
            // source completes empty; cancelling the coroutine disposes the subscription.
            suspendCancellableCoroutine { cont ->
                val disposable = firstOrError()
                    .subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) },
                    )
                cont.invokeOnCancellation {
                    disposable.dispose()
                }
            }
        }
}

// Like runCatching, but rethrows CancellationException so cancellation is not swallowed.
private inline fun <R> runCatchingCancellable(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        // Rethrowing here keeps every caller cancellable, since a plain runCatching would turn
        // cancellation into a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
