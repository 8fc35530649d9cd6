package com.zalvono.dschat.ui.presenter.fragment

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IDownloadMvpView
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.util.FileUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Presenter for download operation.
 */
class DownloadPresenter @Inject constructor(
        @ApplicationContext private val _appContext: Context,
        private val _lifecycle: FragmentLifecycle,
        private val _accountManager: AccountManager,
        private val _downloadCacheEntry: DownloadCacheEntry,
        private val _fileResourcesManager: FileResourcesManager
): BaseFragmentPresenter<IDownloadMvpView>() {
    /**
     * Describe what kind of data needed to download file in remote case.
     */
    private sealed interface RemoteDownloadPayload {
        data class OldChat(val postId: Long): RemoteDownloadPayload
        data class Normal(val postId: Long, val fileId: String): RemoteDownloadPayload
        data class SchedulePost(val fileId: String): RemoteDownloadPayload

        companion object {
            /**
             * Get [RemoteDownloadPayload] original data source from given [remote].
             */
            fun newInstance(remote: DataSource.Remote): RemoteDownloadPayload {
                return when (remote) {
                    is DataSource.RemoteSource ->
                        if (remote.fileId.isEmpty())
                            // An empty fileId marks an old-chat file, which is fetched by postId
                            // alone (fileId null).
                            RemoteDownloadPayload.OldChat(postId = remote.postId)
                            else
                            RemoteDownloadPayload.Normal(
                                    postId = remote.postId,
                                    fileId = remote.fileId)
                    is DataSource.RemoteSchedulePostSource ->
                        RemoteDownloadPayload.SchedulePost(fileId = remote.fileId)
                }
            }
        }
    }

    //region Public interface
    /**
     * Do download operation for file resource describe in [source] object.
     *
     * @param source data source used to download file
     * @param filename download target filename
     */
    fun download(source: DataSource, filename: String) {
        when (source) {
            is DataSource.Local ->
                downloadLocal(source = source, filename = filename)
            is DataSource.Remote ->
                downloadRemote(source = source, filename = filename)
        }
    }

    /**
     * Do download audio operation for file resource describe in given [postId] and [filename].
     *
     * @param postId post ID for file resource target
     * @param filename download target filename
     */
    fun downloadAudioMessage(postId: Long, filename: String): Observable<File> {
        return Observable
            .fromCallable {
                // This blocks the io thread that fromCallable runs on. getOrThrow turns a failed
                // Result into onError for subscribers.
                runBlocking {
                    processDownloadRemoteToFile(
                        RemoteDownloadPayload.OldChat(postId = postId),
                        filename = "${postId}-$filename",
                        isUpdateProgressUi = false
                    ).getOrThrow()
                }
            }.subscribeOn(Schedulers.io())
    }
    //endregion

    //region Download local file private implementation
    private fun downloadLocal(source: DataSource.Local, filename: String) {
        cancelAndSet(JOB_DOWNLOAD_LOCAL, _lifecycle.viewScope.launch {
            try {
                val file = processDownloadLocalToFile(source.fileUri, filename)
                if (file != null)
                    awaitLifecycleOnDownloadCompleted(file)
            } catch (e: Throwable) {
                // The coroutine is cancelled by rethrowing here. Catching Throwable would
                // otherwise turn cancellation into an onError call.
                if (e is CancellationException)
                    throw e
                Log.e(TAG, "download() failed: ", e)
                awaitLifecycleOnError(e)
            }
        })
    }

    private suspend fun processDownloadLocalToFile(fileUri: Uri, filename: String): File?
        = withContext(Dispatchers.IO) {
            // If the resolver returns no stream, the result is null and the view gets neither
            // completion nor error.
            val inputStream: InputStream = _appContext.contentResolver.openInputStream(fileUri) ?: return@withContext null
            inputStream.use {
                val destFile = newDownloadFile(filename, true)
                val fromLength = destFile.length()
                val toLength = FileUtil.getFileSize(fileUri)
                // The copy is skipped only when the existing file's length equals the source size.
                // An unknown size always forces a copy. Passing 0 as the total means no progress
                // is reported during the copy.
                processDownloadProgress(toLength == null || fromLength != toLength, true, it, destFile, 0)

                return@withContext destFile
            }
        }
    //endregion

    //region Download remote file private implementation
    private fun downloadRemote(source: DataSource.Remote, filename: String) {
        // No try/catch is needed because failures come back as a Result. Cancellation is still
        // rethrown inside processDownloadRemoteToFile.
        cancelAndSet(JOB_DOWNLOAD_REMOTE, _lifecycle.viewScope.launch {
            val result = processDownloadRemoteToFile(
                RemoteDownloadPayload.newInstance(source), filename, isUpdateProgressUi = true)

            // A Result holds either a value or an exception, so only one of these two blocks runs.
            result.getOrNull()?.let {
                awaitLifecycleOnDownloadCompleted(it)
            }

            result.exceptionOrNull()?.let { e ->
                Log.e(TAG, "download() failed: ", e)
                awaitLifecycleOnError(e)
            }
        })
    }

    private suspend fun processDownloadRemoteToFile(
            remote: RemoteDownloadPayload,
            filename: String,
            isUpdateProgressUi: Boolean
    ): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            // Query download cache
            val downloadUrl: String? = _downloadCacheEntry.getCacheUrl(remote.payloadSource()).getOrNull()
            // Create a transient download file depend on `downloadUrl` if necessary
            val transientDownloadFile = downloadUrl?.let { transientDownloadFile(it, filename) }

            // Early return if we already have a completed transient download file
            if (transientDownloadFile != null &&
                    transientDownloadFile.exists() &&
                    transientDownloadFile.length() > 0)
                return@runCatching transientDownloadFile

            // Get cache by given `downloadUrl` if possible
            val cacheInputStream: InputStream? = downloadUrl?.let { getCacheInputStream(it) }

            // A cached stream has no known length, so toLength is 0. That means no progress is
            // shown while copying, and the file below is created with isCached = true, which turns
            // off overwriting.
            val (inputStream, toLength) = cacheInputStream?.let { it to 0L }
                ?: fetchFileAndContentLength(remote)

            val finalFile = runCatching { transientDownloadFile ?: newDownloadFile(filename, toLength == 0L) }
                .onFailure { runCatching { inputStream.close() } }
                .getOrThrow()
            // Bytes go to a ".part" sibling first and are renamed only after the copy ends, so the
            // final file never holds partial data. The reuse check above relies on this: any
            // non-empty final file counts as complete.
            val tempDownloadFile = finalFile.resolveSibling("${finalFile.name}$PART_SUFFIX")
            inputStream.use {
                processDownloadProgress(true, isUpdateProgressUi, it, tempDownloadFile, toLength)
            }

            // renameTo reports failure by returning false rather than throwing. The leftover temp
            // file is removed so the next attempt starts from scratch.
            val hasCompleted = tempDownloadFile.renameTo(finalFile)
            if (!hasCompleted) {
                tempDownloadFile.delete()
                throw IOException("failed to finalize download file: ${finalFile.name}")
            }

            // Store the `finalFile` into download cache if `downloadUrl` is valid
            downloadUrl?.let { storeFileToCache(downloadUrl, finalFile) }

            return@runCatching finalFile
        }.onFailure {
            // Cancellation is propagated instead of being reported as a failed download
            if (it is CancellationException)
                throw it
        }
    }
    //endregion

    //region Private utility functions
    private fun newDownloadFile(filename: String, isCached: Boolean): File {
        // Cached sources are not overwritten; everything else replaces any existing file.
        return _fileResourcesManager.newDownloadFile(
            filename = filename, isUnique = !isCached
        ).getOrThrow()
    }

    private fun RemoteDownloadPayload.payloadSource(): DataSource.Remote {
        return when (this) {
            is RemoteDownloadPayload.Normal ->
                DataSource.RemoteSource(postId = postId, fileId = fileId)
            is RemoteDownloadPayload.OldChat ->
                DataSource.RemoteSource(fileId = "", postId = postId)
            is RemoteDownloadPayload.SchedulePost ->
                DataSource.RemoteSchedulePostSource(fileId = fileId)
        }
    }

    private fun transientDownloadFile(downloadUrl: String, filename: String): File? {
        val cacheFilenameKey = _downloadCacheEntry.cacheHashkeyOf(downloadUrl)
        val result = _fileResourcesManager.newTransientDownloadFile(
            hashkey = cacheFilenameKey, filename = filename
        )
        // If creating the transient file fails, null is returned and the caller falls back to
        // newDownloadFile.
        return result.getOrNull()
    }

    /**
     * Query from cache to get `InputStream` for given [url].
     *
     * @param url download url to query cache input stream
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    private suspend fun getCacheInputStream(url: String): InputStream? {
        // The entry throws for a file that is not cached; that is the "no cache" answer here.
        return runCatching { _downloadCacheEntry.queryFileFromCache(url) }.getOrNull()
    }

    private suspend fun fetchFileAndContentLength(remote: RemoteDownloadPayload): Pair<InputStream, Long> {
        val fileAndLength = when (remote) {
            is RemoteDownloadPayload.Normal ->
                _accountManager.postEntry.fileSub.fetchFileAndLength(remote.postId, remote.fileId)
            is RemoteDownloadPayload.OldChat ->
                _accountManager.postEntry.fileSub.fetchFileAndLength(remote.postId, null)
            is RemoteDownloadPayload.SchedulePost ->
                _accountManager.uploadedFileEntry.fetchFileAndLength(fileId = remote.fileId)
        }

        return withContext(Dispatchers.IO) {
            // Await the first emitted item and dispose the subscription on cancellation
            suspendCancellableCoroutine { cont ->
                val disposable = fileAndLength.firstOrError().subscribe({
                    cont.resume(it)
                }, { e ->
                    cont.resumeWithException(e)
                })

                cont.invokeOnCancellation {
                    disposable.dispose()
                }
            }
        }
    }

    /**
     * Write all downloaded data from `inputStream` to local file and record the progress via activity/fragment view.
     *
     * @param isCopyNeeded whether the data must be copied; when false only the progress is shown, because the
     * downloaded file already exists in local file system
     * @param isUpdateProgressUi a signal that indicate this invocation must calling 'show progress' view updater
     * @param inputStream `InputStream` for progress
     * @param destFile local target file
     * @param totalProgress total progress for steps of processing a downloaded file
     */
    private fun processDownloadProgress(
            isCopyNeeded: Boolean,
            isUpdateProgressUi: Boolean,
            inputStream: InputStream,
            destFile: File,
            totalProgress: Long) {
        if (isCopyNeeded) {
            FileOutputStream(destFile).use { toStream ->
                val buffer = ByteArray(4096)
                var readLength: Int
                var receivedLength = 0L
                var lastUpdate = 0L
                // read returns -1 at end of stream, so a 0-byte read keeps the loop going.
                while (inputStream.read(buffer).also { readLength = it } >= 0) {
                    toStream.write(buffer, 0, readLength)
                    receivedLength += readLength
                    // A total of 0 means the length is unknown, so no progress is reported.
                    if (totalProgress != 0L) {
                        val now = System.currentTimeMillis()
                        // Updates are throttled to at most one per 200 ms. Because lastUpdate
                        // starts at 0, the first chunk always reports.
                        if (isUpdateProgressUi && UPDATE_INTERVAL_MILLISECS < now - lastUpdate) {
                            showProgress(receivedLength, totalProgress)
                            lastUpdate = now
                        }
                    }
                }
            }
        } else {
            if (isUpdateProgressUi) {
                showProgress(0, totalProgress)
            }
        }
    }

    /**
     * Store downloaded [destFile] by [url] cache key into download cache.
     *
     * @param url cache key
     * @param destFile file to store into cache folder
     */
    private suspend fun storeFileToCache(
        url: String,
        destFile: File
    ): Result<Unit> {
        return _downloadCacheEntry.storeFileToCache(url, destFile)
    }

    private fun showProgress(receivedLength: Long, totalProgress: Long) {
        // The update is launched on scope rather than viewScope and waits until the owner is at
        // least STARTED before reaching the view.
        _lifecycle.scope.launch {
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.showProgress(receivedLength, totalProgress)
            }
        }
    }

    private suspend fun awaitLifecycleOnError(ex: Throwable) {
        _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
            mMvpView?.onError(ex)
        }
    }

    private suspend fun awaitLifecycleOnDownloadCompleted(file: File) {
        _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
            mMvpView?.onDownloadCompleted(file)
        }
    }
    //endregion

    companion object {
        val TAG: String = DownloadPresenter::class.simpleName ?: ""

        private const val JOB_DOWNLOAD_LOCAL: String = "download_local"
        const val JOB_DOWNLOAD_REMOTE: String = "download_remote"
        //    Interval time millisecond period we want to update progress dialog.
        private const val UPDATE_INTERVAL_MILLISECS = 200
        //    Suffix of the temporary file written while downloading.
        private const val PART_SUFFIX: String = ".part"
    }
}
