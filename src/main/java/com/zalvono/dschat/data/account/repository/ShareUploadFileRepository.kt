/*
 * Turns shared content URIs into upload entries and tracks each entry's server file id in a state
 * flow whose map keeps insertion order. getUploadFileInfo copies the content into a share file for
 * the session, validates it and records it with a null id. getUploadedFileInfoWithFileId later
 * uploads that entry and puts the returned id in place of the null.
 * updateUploadedFileInfoAndClearStaledResources drops entries whose file is not in the retained
 * session and deletes stale share folders. All three write through the same flow, so collectors
 * see each add, id fill and prune.
 */
package com.zalvono.dschat.data.account.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.entry.UploadedFileEntry
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import com.zalvono.dschat.util.helper.FileUriUploadHelper
import java.util.LinkedHashMap
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class ShareUploadFileRepository @Inject constructor(
    @ApplicationContext
    private val _appContext: Context,
    private val _uploadedFileEntry: UploadedFileEntry,
    private val _fileUriUploadHelper: FileUriUploadHelper,
    private val _permissionRepository: PermissionRepository,
    private val _fileResourcesManager: FileResourcesManager,
) {

    /**
     * A null value marks an entry that has been copied but not yet uploaded; insertion order keeps
     * entries in the order they were added.
     */
    private val _uploadFileInfoFileIdMapStateFlow =
        MutableStateFlow<LinkedHashMap<UploadFileInfo, String?>>(linkedMapOf())
    val uploadFileInfoFileIdMapStateFlow: StateFlow<LinkedHashMap<UploadFileInfo, String?>> =
        _uploadFileInfoFileIdMapStateFlow.asStateFlow()

    suspend fun getUploadFileInfo(uri: Uri, sessionId: String): Result<UploadFileInfo> = try {
        Result.success(
            _fileUriUploadHelper
                .copyIntoDestFileUri(uri) { fileName ->
                    _fileResourcesManager.newShareFile(sessionId, fileName).getOrThrow()
                }
                .onFailure { error ->
                    Log.e(TAG, "getUploadFileInfo failed: ", error)
                }
                .getOrThrow()
                .let { fileUri ->
                    UploadFileInfo.fromUri(null, fileUri, _appContext).apply {
                        // If validate throws, the entry is never recorded and the catch below
                        // returns a failed Result.
                        validate(_permissionRepository)
                        updateUploadFileInfo(this, null)
                    }
                }
        )
    } catch (e: CancellationException) {
        // Cancellation is propagated; other failures are returned as a failed Result
        throw e
    } catch (e: Throwable) {
        // Copy failures (already logged above) and newShareFile failures raised by getOrThrow both
        // end up here.
        Result.failure(e)
    }

    suspend fun getUploadedFileInfoWithFileId(
        uploadFileInfo: UploadFileInfo,
        onProgress: (total: Long, current: Long) -> Unit
    ): Result<Pair<UploadFileInfo, String>> = try {
        Result.success(
            uploadFileInfo to _uploadedFileEntry
                .sendCreateUploadedFile(
                    filename = uploadFileInfo.filename,
                    fileUri = uploadFileInfo.fileUri,
                    progressListener = { total: Long, current: Long, isCanceled: Boolean ->
                        onProgress(total, current)
                    }
                )
                .let {
                    // Only the first emission of the upload stream is awaited. firstOrError fails
                    // if the stream completes without emitting, and that failure reaches the
                    // Throwable catch.
                    withContext(Dispatchers.IO) {
                        // Await the first emission and dispose the subscription on cancellation
                        suspendCancellableCoroutine<Pair<Uri, String>> { cont ->
                            val disposable = it.firstOrError().subscribe(
                                { cont.resume(it) },
                                { cont.resumeWithException(it) }
                            )
                            cont.invokeOnCancellation {
                                disposable.dispose()
                            }
                        }
                    }
                }
                .component2()
                .also {
                    // The id is the String half of the first emitted pair. Map.plus re-puts an
                    // equal key in its original slot, so an uploaded entry keeps its position.
                    updateUploadFileInfo(uploadFileInfo, it)
                }
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    suspend fun updateUploadedFileInfoAndClearStaledResources(
        retainedSessionId: String
    ) {
        withContext(Dispatchers.IO) {
            // withContext waits for its child coroutines, so this call returns only after the
            // folder deletion and the map pruning have both finished.
            launch {
                _fileResourcesManager.deleteShareStaledFolder(retainedSessionId)
            }
            _uploadFileInfoFileIdMapStateFlow.update {
                // For example, with entries from sessions A and B and B retained, only B's entries
                // remain. Writing into linkedMapOf keeps their original order.
                it.filter { entry ->
                    _fileResourcesManager
                        .checkShareSessionIdIsSame(
                            fileUri = entry.key.fileUri,
                            sessionId = retainedSessionId
                        )
                }
                    .toMap(
                        destination = linkedMapOf()
                    )
            }
        }
    }

    /**
     * A new LinkedHashMap is built on every change, so the map a collector already holds is never
     * mutated.
     */
    private fun updateUploadFileInfo(
        uploadFileInfo: UploadFileInfo,
        fileId: String?
    ) {
        _uploadFileInfoFileIdMapStateFlow.update {
            LinkedHashMap(it.plus(uploadFileInfo to fileId))
        }
    }

    companion object {
        private val TAG = ShareUploadFileRepository::class.simpleName.orEmpty()
    }
}
