/*
 * Keeps the list of file attachments for an upload screen and uploads new local files, up to a
 * permit limit at a time. Local sources are copied into upload storage, or handed to a
 * temp-session repository in the post and schedule modes, and then sent to the server. Their
 * per-file progress and FileInfo maps are combined with the remote elements into one ordered list
 * and an overall TotalUploadState. In Channel mode the local map is loaded from and mirrored to
 * the pending-file repository. The init block does this in a fixed order: it loads stored entries
 * first, then starts the list collector, then starts the persistence collector.
 */
package com.zalvono.dschat.ui.viewmodel

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.net.toFile
import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.Common
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.entry.UploadedFileEntry
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.UploadTempFileRepository
import com.zalvono.dschat.data.exception.UploadFileException
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.FragmentArgument
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.state.upload.TotalUploadState
import com.zalvono.dschat.ui.state.upload.UploadElement
import com.zalvono.dschat.ui.state.upload.UploadFileInfo
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.state.upload.UploadState
import com.zalvono.dschat.util.helper.FileUriUploadHelper
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

@FragmentScope
class FileUploadViewModel(
    @ApplicationContext
    private val _appContext: Context,
    @FragmentArgument
    private val _arguments: Bundle,
    private val _uploadTempFileRepository: UploadTempFileRepository,
    private val _fileResourcesManager: FileResourcesManager,
    private val _fileUriUploadHelper: FileUriUploadHelper,
    private val _permissionRepository: PermissionRepository,
    internal val _channelPendingFileRepository: ChannelPendingFileRepository,
    private val _uploadedFileEntry: UploadedFileEntry,
) : ViewModel() {

    /**
     * Read from the "mode" parcelable argument on first access; requireNotNull throws
     * IllegalArgumentException when the key is absent or the value can't be read.
     */
    val mode: FileUploadFragment.Mode by unsafeLazy {
        requireNotNull(
            if (_arguments.containsKey("mode")) {
                BundleCompat.getParcelable(_arguments, "mode", FileUploadFragment.Mode::class.java)
            } else {
                null
            }
        ) {}
    }

    /**
     * Required "channel_id" argument; a null result from getLongOrNull makes requireNotNull throw
     * on first access.
     */
    val channelId: Long by unsafeLazy {
        requireNotNull(_arguments.getLongOrNull("channel_id")) {}
    }

    /**
     * Evaluated during construction, so it forces mode at once and a missing mode argument fails
     * creation. An empty id means no temp session (Channel, Thread), and many methods branch on
     * isEmpty; the other modes get a fresh random id per instance.
     */
    val tempFileSessionId =
        when (mode) {
            FileUploadFragment.Mode.Channel,
            is FileUploadFragment.Mode.Thread -> ""
            is FileUploadFragment.Mode.CreateSchedule,
            is FileUploadFragment.Mode.EditPost,
            is FileUploadFragment.Mode.EditSchedule -> UUID.randomUUID().toString()
        }

    /**
     * The state flow contain all file fileUris that must be reserved
     */
    private val _reservedFileUriSetStateFlow = MutableStateFlow<Set<Uri>>(emptySet())

    /**
     * Remote elements in insertion order; the combined list puts them before the local ones.
     */
    private val _remoteUploadElementSetStateFlow =
        MutableStateFlow(LinkedHashSet<UploadElement>())

    /**
     * FileInfo for each local file that goes through upload resources rather than the temp
     * session; in Channel mode each change is written to the pending-file repository.
     */
    private val _localUploadFileMapStateFlow =
        MutableStateFlow(LinkedHashMap<UploadFileInfo, FileInfo>())

    /**
     * In temp-session modes the FileInfo values come from the repository flow for this session,
     * shared only while subscribed; otherwise a constant empty map, so lookups here always miss.
     */
    private val _localTempUploadFileMapStateFlow = tempFileSessionId.takeIf { it.isNotEmpty() }
        ?.let {
            _uploadTempFileRepository.getUploadFileInfoFileInfoMapFlow(sessionId = it)
                .stateIn(
                    viewModelScope,
                    SharingStarted.WhileSubscribed(),
                    initialValue = emptyMap()
                )
        } ?: MutableStateFlow(emptyMap())

    /**
     * Its keys decide which local elements are shown: each local element is built from one entry
     * here, so removing an entry hides the file even before its other cleanup has run.
     */
    private val _totalLocalUploadFileProgressMapStateFlow =
        MutableStateFlow(LinkedHashMap<UploadFileInfo, UploadState>())

    // At most three uploads run at the same time
    private val _semaphore = Semaphore(Common.MAX_SIMULTANEOUS_UPLOAD)

    /**
     * In this class it is written only by the collector in launchCollectUploadElementList.
     */
    internal val _uploadElementListStateFlow = MutableStateFlow(emptyList<UploadElement>())

    private val _totalUploadStateFlow = MutableStateFlow<TotalUploadState>(TotalUploadState.None)

    // On every emission, collects the file ids of the current upload elements
    val uploadedFileIdSetFlow: Flow<Set<String>> = _uploadElementListStateFlow.map {
        _uploadElementListStateFlow.value.mapNotNull {
            when (val uploadSource = it.source) {
                is UploadSource.Local -> uploadSource.fileInfo?.fileId
                is UploadSource.Remote -> uploadSource.postFile.fileId
            }
        }.toSet()
    }

    /**
     * Upload job per source uri, written on Dispatchers.Main; a second upload for the same uri
     * replaces the entry without cancelling the earlier job.
     */
    private val _uploadJobMap = mutableMapOf<Uri, Job>()

    /**
     * Serialises addNewSource so that source lists from separate appendNewSourceList calls are
     * handled one batch at a time.
     */
    private val _addingNewSourceMutex = Mutex()

    /**
     * Number of appendNewSourceList coroutines whose source handling hasn't finished yet;
     * awaitAppendNewSourceCompleted waits for it to reach zero.
     */
    private val _addNewSourceCountStateFlow = MutableStateFlow(0)

    /**
     * Unlimited capacity, so trySend from upload jobs is not refused for lack of room; each error
     * is received once through uploadExceptionLiveData.
     */
    private val _uploadThrowableChannel = Channel<Throwable>(Channel.UNLIMITED)

    val uploadElementListStateFlow: StateFlow<List<UploadElement>> =
        _uploadElementListStateFlow.asStateFlow()
    val uploadElementListLiveData: LiveData<List<UploadElement>> by unsafeLazy {
        uploadElementListStateFlow.asLiveData()
    }

    /**
     * File ids of local elements only, excluding remote ones; the removal path checks it before
     * deleting a file on the server. Being WhileSubscribed, it tracks the list only while it is
     * collected.
     */
    val uploadElementAvailableFileIdSetStateFlow: StateFlow<Set<String>> =
        _uploadElementListStateFlow.map { uploadElementList ->
            uploadElementList.mapNotNullTo(LinkedHashSet()) {
                (it.source as? UploadSource.Local)?.fileInfo?.fileId
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            emptySet()
        )
    val uploadElementAvailableFileIdSetLiveData: LiveData<Set<String>> by unsafeLazy {
        uploadElementAvailableFileIdSetStateFlow.asLiveData()
    }

    val totalUploadStateFlow: StateFlow<TotalUploadState> =
        _totalUploadStateFlow.asStateFlow()
    val totalUploadLiveData: LiveData<TotalUploadState> by unsafeLazy {
        totalUploadStateFlow.asLiveData()
    }

    val uploadExceptionLiveData: LiveData<Throwable> by unsafeLazy {
        _uploadThrowableChannel.receiveAsFlow().asLiveData()
    }

    /**
     * Rebuilt on every read: uri to FileInfo for local elements that have a FileInfo, in list
     * order.
     */
    val uploadPendingFileMap: Map<Uri, FileInfo>
        get() = _uploadElementListStateFlow.value.mapNotNull {
            (it.source as? UploadSource.Local)?.let { source ->
                source.fileInfo?.let { fileInfo -> source.uri to fileInfo }
            }
        }.toMap(LinkedHashMap())

    /**
     * Channel restores all stored entries without reserving them; CreateSchedule restores only
     * DONE entries and reserves their uris so removal keeps their files; the other modes load
     * nothing.
     */
    private val databaseMode by unsafeLazy {
        when (mode) {
            FileUploadFragment.Mode.Channel -> DatabaseMode.Load(
                isReservedResources = false,
                isDoneOnly = false
            )
            FileUploadFragment.Mode.CreateSchedule -> DatabaseMode.Load(
                isReservedResources = true,
                isDoneOnly = true
            )
            is FileUploadFragment.Mode.Thread,
            is FileUploadFragment.Mode.EditPost,
            is FileUploadFragment.Mode.EditSchedule -> DatabaseMode.NoLoad
        }
    }

    fun isAllowDownload(): Boolean = _permissionRepository.isAllowDownload

    /**
     * initDatabaseMode suspends until the stored map has been read and applied, so the persistence
     * collector started last never runs before the load. The two launches are children of this
     * coroutine.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            initDatabaseMode()
            launchCollectUploadElementList()
            initUpdateToDatabaseChannelPendingFileMap()
        }
    }

    fun appendNewSourceList(sourceList: List<UploadSource>) {
        // LAZY lets the counter be raised before the job starts, and lowered again if start() does
        // not start it. The finally lowers it on completion or cancellation and never goes below zero.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            try {
                // Uploads started here are children of this coroutine, so cancelling it cancels
                // them; the finally runs when addNewSource returns, so the counter falls once
                // copying and queueing are done, not when uploads finish.
                addNewSource(sourceList)
            } finally {
                _addNewSourceCountStateFlow.update { (it - 1).coerceAtLeast(0) }
            }
        }.apply {
            _addNewSourceCountStateFlow.update { it + 1 }
            if (!start()) {
                _addNewSourceCountStateFlow.update { (it - 1).coerceAtLeast(0) }
            }
        }
    }

    /**
     * Returns at once if the count is already zero; StateFlow may skip intermediate counts but
     * keeps the latest, so the final zero is seen.
     */
    suspend fun awaitAppendNewSourceCompleted() {
        withContext(Dispatchers.IO) {
            _addNewSourceCountStateFlow.firstOrNull { it == 0 }
        }
    }

    fun reUpload(localSource: UploadSource.Local) {
        // Get or new UploadFileInfo on io, then launch the upload job and record it on main
        viewModelScope.launch(Dispatchers.IO) {
            // A null from getOrNewUploadFileInfo, for example a non-file uri, ends the re-upload
            // silently.
            launchNewUploadJob(
                uploadFileInfo = getOrNewUploadFileInfo(
                    source = localSource,
                    isReuse = true
                ) ?: return@launch
            )
        }
    }

    fun removeUpload(source: UploadSource) {
        when (source) {
            is UploadSource.Local -> removeLocalUpload(source)
            is UploadSource.Remote -> removeRemoteUpload(source)
        }
    }

    /**
     * The job is cancelled on the caller's thread before cleanup starts. Progress is removed first
     * so the element leaves the list; the temp session and the upload resources follow.
     */
    private fun removeLocalUpload(source: UploadSource.Local) {
        _uploadJobMap.remove(source.uri)?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            removeTotalLocalUploadFileProgressMap(source)
            removeLocalUploadFromUploadTempResources(source)
            removeLocalUploadFromUploadResources(source)
        }
    }

    /**
     * Keys are matched by uri only, so every progress entry for that uri is dropped.
     */
    private fun removeTotalLocalUploadFileProgressMap(source: UploadSource.Local) {
        _totalLocalUploadFileProgressMapStateFlow.update { uploadElementMap ->
            uploadElementMap.filterTo(LinkedHashMap()) { (uploadFileInfo, _) -> uploadFileInfo.fileUri != source.uri }
        }
    }

    /**
     * Only temp-session modes keep files in the temp repository.
     */
    private suspend fun removeLocalUploadFromUploadTempResources(source: UploadSource.Local) {
        if (tempFileSessionId.isNotEmpty()) {
            _uploadTempFileRepository.removeUploadFile(
                sessionId = tempFileSessionId,
                fileUri = source.uri,
                fileId = source.fileInfo?.fileId
            )
        }
    }

    /**
     * Reserved uris, restored in CreateSchedule mode, keep their map entry, local file and server
     * file; removing them only hides them through the progress map.
     */
    private suspend fun removeLocalUploadFromUploadResources(source: UploadSource.Local) {
        if (source.uri in _reservedFileUriSetStateFlow.value) {
            return
        }
        removeLocalUploadFileMap(source)
    }

    /**
     * update may re-run its lambda when another writer changes the map in between; isExists holds
     * the result of the attempt that was stored. Cleanup runs only when the uri was really in the
     * map.
     */
    private suspend fun removeLocalUploadFileMap(source: UploadSource.Local) =
        withContext(Dispatchers.IO) {
            var isExists = false
            _localUploadFileMapStateFlow.update { localUploadFileMap ->
                isExists = localUploadFileMap.any { it.key.fileUri == source.uri }
                localUploadFileMap.filterTo(LinkedHashMap()) { it.key.fileUri != source.uri }
            }
            if (isExists) {
                // The two jobs launch in this withContext scope, so this call returns only after
                // both have finished.
                launchRemoveLocalAndRemoteResourcesJob(source.uri, source.fileInfo?.fileId)
            }
        }

    /**
     * Runs the server delete and the local file delete as two concurrent child jobs.
     */
    private fun CoroutineScope.launchRemoveLocalAndRemoteResourcesJob(
        fileUri: Uri,
        fileId: String?
    ) {
        launch {
            if (fileId == null) {
                return@launch
            }
            // Another local element still lists this file id, so the server copy is kept.
            if (fileId in uploadElementAvailableFileIdSetStateFlow.value) {
                return@launch
            }
            sendDeleteUploadedFile(fileId)
        }
        launch {
            _fileResourcesManager.deleteUploadFileResources(fileUri)
        }
    }

    /**
     * Only drops matching entries from the set; nothing is deleted on the server or on disk.
     */
    private fun removeRemoteUpload(source: UploadSource.Remote) {
        _remoteUploadElementSetStateFlow.update { remoteUploadElementSet ->
            remoteUploadElementSet.filterTo(LinkedHashSet()) {
                it.source != source
            }
        }
    }

    private suspend fun initDatabaseMode() {
        when (val databaseMode = databaseMode) {
            is DatabaseMode.Load -> loadDatabaseUploadPendingFileMap(databaseMode)
            DatabaseMode.NoLoad -> Unit
        }
    }

    /**
     * Sources in a batch are handled one at a time, in list order, while the mutex is held.
     */
    private suspend fun CoroutineScope.addNewSource(sourceList: List<UploadSource>) =
        _addingNewSourceMutex.withLock {
            sourceList.forEach { source ->
                when (source) {
                    is UploadSource.Local -> addNewLocalSource(source)
                    is UploadSource.Remote -> addNewRemoteSource(source)
                }
            }
        }

    /**
     * A source that already has a FileInfo is reused as it is, with no copy or upload, and its
     * stored state is restored; a source without one is copied and uploaded.
     */
    private suspend fun CoroutineScope.addNewLocalSource(source: UploadSource.Local) {
        val uploadFileInfo = getOrNewUploadFileInfo(
            source = source,
            isReuse = source.fileInfo != null
        ) ?: return
        when (val fileInfo = source.fileInfo) {
            null -> launchNewUploadJob(uploadFileInfo)
            else -> addExistsLocalSource(uploadFileInfo, fileInfo)
        }
    }

    /**
     * toFile accepts only file-scheme uris; a file missing on disk is logged and left out of the
     * list.
     */
    private fun addExistsLocalSource(uploadFileInfo: UploadFileInfo, fileInfo: FileInfo) {
        if (uploadFileInfo.fileUri.toFile().exists().not()) {
            Log.e(TAG, "addExistsLocalSource no exists: ${uploadFileInfo.fileUri}")
            return
        }
        // No job is running for a restored entry, so PENDING becomes FAILED and the element shows
        // an error that reUpload can retry, instead of staying at Uploading(0).
        val localFileInfo = fileInfo.copy(state = coerceToTerminalState(fileInfo))
        _localUploadFileMapStateFlow.update { localUploadFileMap ->
            LinkedHashMap(localUploadFileMap + (uploadFileInfo to localFileInfo))
        }
        val uploadState = getUploadState(localFileInfo)
        _totalLocalUploadFileProgressMapStateFlow.update { localUploadFileInfoProgressMap ->
            LinkedHashMap(localUploadFileInfoProgressMap + (uploadFileInfo to uploadState))
        }
    }

    /**
     * Returns null when reuse is asked for a non-file uri or when creation fails. Only empty or
     * oversized file errors are also sent to uploadExceptionLiveData; other failures are only
     * logged.
     */
    private suspend fun getOrNewUploadFileInfo(
        source: UploadSource.Local,
        isReuse: Boolean
    ): UploadFileInfo? {
        if (isReuse) {
            if (source.uri.scheme != ContentResolver.SCHEME_FILE) {
                Log.e(TAG, "Re-upload only support local file uri, invalid $source")
                return null
            }
            return UploadFileInfo.fromUri(
                belongPostId = source.postId,
                fileUri = source.uri,
                appContext = _appContext
            )
        }
        return newUploadFileInfo(source).getOrElse {
            Log.e(TAG, "getOrNewUploadFileInfo failed: ", it)
            // The Unit branches fall through to trySend; the else branch returns null from the
            // whole function through the inline getOrElse.
            when {
                it is UploadFileException.FileSizeEmpty -> Unit
                it is UploadFileException.FileSizeExceed -> Unit
                else -> return null
            }
            _uploadThrowableChannel.trySend(it)
            null
        }
    }

    /**
     * Channel and Thread modes copy into upload resources here; the other modes let the temp
     * repository prepare the file for this session.
     */
    private suspend fun newUploadFileInfo(source: UploadSource.Local): Result<UploadFileInfo> =
        if (tempFileSessionId.isEmpty()) {
            newUploadFileInfoFromUploadResources(source)
        } else {
            newUploadFileInfoFromUploadTempResources(source, tempFileSessionId)
        }

    private suspend fun newUploadFileInfoFromUploadTempResources(
        source: UploadSource.Local,
        sessionId: String
    ): Result<UploadFileInfo> =
        _uploadTempFileRepository.getUploadFileInfo(
            uri = source.uri,
            sessionId = sessionId
        )

    /**
     * Copies the source, builds the info from the copy, validates it and stores a PENDING entry;
     * in Channel mode that entry is persisted before the upload begins. Cancellation is rethrown
     * rather than turned into a failure.
     */
    private suspend fun newUploadFileInfoFromUploadResources(
        source: UploadSource.Local
    ): Result<UploadFileInfo> =
        try {
            Result.success(
                getUploadFileUri(source).let {
                    UploadFileInfo.fromUri(belongPostId = source.postId, fileUri = it, appContext = _appContext)
                }.also {
                    validateFileResources(it)
                    upsertUploadFileInfo(
                        uploadFileInfo = it,
                        fileInfo = FileInfo(state = FileInfo.State.PENDING, fileId = null)
                    )
                }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    /**
     * On a validation error the copied file is deleted before rethrowing, so a rejected file
     * leaves no copy behind.
     */
    private fun validateFileResources(uploadFileInfo: UploadFileInfo) {
        try {
            uploadFileInfo.validate(_permissionRepository)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            _fileResourcesManager.deleteUploadFileResources(uploadFileInfo.fileUri)
            throw e
        }
    }

    /**
     * The helper asks the lambda for a destination named after the source file, placed by channel
     * and by thread id, which is null outside Thread mode; a failure from either step is thrown.
     */
    private suspend fun getUploadFileUri(source: UploadSource.Local): Uri = _fileUriUploadHelper.run {
        copyIntoDestFileUri(source.uri) { filename ->
            _fileResourcesManager.newUploadFile(
                channelId = channelId.toInt(),
                threadId = getThreadIdByMode(),
                filename = filename
            ).getOrThrow()
        }
    }.getOrThrow()

    /**
     * Uploading(0) is set before launch, so the element shows up even while the job waits for a
     * permit. The job is a child of the calling scope; success sets Success, and any failure
     * except cancellation is reported and sets Error.
     */
    private suspend fun CoroutineScope.launchNewUploadJob(uploadFileInfo: UploadFileInfo) {
        upsertTotalLocalUploadFileInfoProgress(uploadFileInfo, UploadState.Uploading(0))
        launch(Dispatchers.IO) {
            _semaphore.withPermit {
                val uploadFileInfoWithFileInfo = getUploadedFileInfoWithFileInfo(
                    uploadFileInfo = uploadFileInfo,
                    onProgress = { progress, contentLength ->
                        upsertTotalLocalUploadFileInfoProgress(
                            uploadFileInfo = uploadFileInfo,
                            byteRead = progress,
                            contentLength = contentLength
                        )
                    }
                )
                if (uploadFileInfoWithFileInfo.isSuccess) {
                    upsertTotalLocalUploadFileInfoProgress(
                        uploadFileInfo = uploadFileInfo,
                        uploadState = UploadState.Success
                    )
                }
                uploadFileInfoWithFileInfo.exceptionOrNull()?.let {
                    _uploadThrowableChannel.trySend(it)
                    upsertTotalLocalUploadFileInfoProgress(
                        uploadFileInfo = uploadFileInfo,
                        uploadState = UploadState.Error(it)
                    )
                }
            }
        }.also {
            // Recorded after launch, so the job may already be running or finished by then;
            // finished jobs stay in the map.
            withContext(Dispatchers.Main) {
                _uploadJobMap[uploadFileInfo.fileUri] = it
            }
        }
    }

    private suspend fun getUploadedFileInfoWithFileInfo(
        uploadFileInfo: UploadFileInfo,
        onProgress: (progress: Long, contentLength: Long) -> Unit
    ): Result<Pair<UploadFileInfo, FileInfo>> =
        if (tempFileSessionId.isEmpty()) {
            getUploadedFileInfoWithFileInfoFromUploadResources(uploadFileInfo, onProgress)
        } else {
            getUploadFileInfoWithFileInfoFromUploadTempResources(uploadFileInfo, onProgress)
        }

    /**
     * Sends the file, waits for the first emission and takes the server file id from its second
     * value, then stores DONE with that id. On failure it stores FAILED with no id, which Channel
     * mode persists.
     */
    private suspend fun getUploadedFileInfoWithFileInfoFromUploadResources(
        uploadFileInfo: UploadFileInfo,
        onProgress: (progress: Long, contentLength: Long) -> Unit
    ): Result<Pair<UploadFileInfo, FileInfo>> {
        val result = try {
            val observable = _uploadedFileEntry.sendCreateUploadedFile(
                filename = uploadFileInfo.filename,
                fileUri = uploadFileInfo.fileUri
            ) { progress, contentLength, _ ->
                onProgress(progress, contentLength)
            }
            withContext(Dispatchers.IO) { observable.awaitFirst() }.second.let {
                FileInfo(
                    state = FileInfo.State.DONE,
                    fileId = it
                ).also { fileInfo ->
                    upsertUploadFileInfo(
                        uploadFileInfo = uploadFileInfo,
                        fileInfo = fileInfo
                    )
                }
            }.let {
                Result.success(uploadFileInfo to it)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        return result.onFailure {
            Log.e(TAG, "getUploadedFileInfoWithFileInfo failed: ", it)
            upsertUploadFileInfo(
                uploadFileInfo = uploadFileInfo,
                fileInfo = FileInfo(
                    state = FileInfo.State.FAILED,
                    fileId = null
                )
            )
        }
    }

    private suspend fun getUploadFileInfoWithFileInfoFromUploadTempResources(
        uploadFileInfo: UploadFileInfo,
        onProgress: (progress: Long, contentLength: Long) -> Unit
    ): Result<Pair<UploadFileInfo, FileInfo>> =
        _uploadTempFileRepository.getUploadedFileInfoWithFileInfo(uploadFileInfo, onProgress)

    /**
     * Remote files are already on the server, so an element is built directly with no upload job.
     */
    private fun addNewRemoteSource(source: UploadSource.Remote) {
        val uploadElement = UploadElement.fromRemote(
            postId = source.postId,
            postFile = source.postFile
        )
        _remoteUploadElementSetStateFlow.update { remoteUploadElementSet ->
            LinkedHashSet(remoteUploadElementSet + uploadElement)
        }
    }

    /**
     * Remote elements come first, then local ones; joining two sets drops any element that is
     * equal to one already added.
     */
    private fun CoroutineScope.launchCollectUploadElementList() =
        launch {
            combine(
                _remoteUploadElementSetStateFlow,
                getLocalUploadElementSetStateFlow()
            ) { remoteUploadElementSet, localUploadElementSet ->
                (remoteUploadElementSet + localUploadElementSet).toList()
            }.collect { uploadElementList ->
                _uploadElementListStateFlow.value = uploadElementList
                updateTotalUploadState(uploadElementList)
            }
        }

    /**
     * Priority: any Uploading wins, then any Error, which carries whether some element succeeded,
     * then a non-empty list counts as Success. For example, [Success, Error] gives Error(true) and
     * [Uploading, Error] gives Uploading.
     */
    internal fun updateTotalUploadState(
        uploadElementList: List<UploadElement>
    ) {
        val isUploading = uploadElementList.any { it.uploadState is UploadState.Uploading }
        val isError = uploadElementList.any { it.uploadState is UploadState.Error }
        val isAnySuccess = uploadElementList.any { it.uploadState is UploadState.Success }
        _totalUploadStateFlow.value = when {
            isUploading -> TotalUploadState.Uploading
            isError -> TotalUploadState.Error(isAnySuccess)
            uploadElementList.isNotEmpty() -> TotalUploadState.Success
            else -> TotalUploadState.None
        }
    }

    /**
     * One element per progress entry. Its FileInfo comes from the local map first, then the temp
     * session map; an entry found in neither is hidden until one of them has it.
     */
    private fun getLocalUploadElementSetStateFlow(): Flow<Set<UploadElement>> =
        combine(
            _totalLocalUploadFileProgressMapStateFlow,
            _localUploadFileMapStateFlow,
            _localTempUploadFileMapStateFlow
        ) { localUploadFileProgressMap, localUploadFileMap, localTempUploadFileMap ->
            localUploadFileProgressMap.mapNotNullTo(LinkedHashSet()) { (uploadFileInfo, uploadState) ->
                val fileInfo = localUploadFileMap[uploadFileInfo]
                    ?: localTempUploadFileMap[uploadFileInfo]
                    ?: return@mapNotNullTo null
                UploadElement.fromLocalWithState(uploadFileInfo, fileInfo, uploadState)
            }
        }

    /**
     * Only Channel mode mirrors the pending map to the database.
     */
    private suspend fun initUpdateToDatabaseChannelPendingFileMap() = withContext(Dispatchers.IO) {
        when (mode) {
            FileUploadFragment.Mode.Channel -> launchUpdateToDatabaseChannelPendingFileMap()
            FileUploadFragment.Mode.CreateSchedule,
            is FileUploadFragment.Mode.Thread,
            is FileUploadFragment.Mode.EditPost,
            is FileUploadFragment.Mode.EditSchedule -> Unit
        }
    }

    /**
     * Each emission writes the whole current map, keyed by uri, including FAILED and PENDING
     * states; collection lasts as long as the init coroutine.
     */
    private fun CoroutineScope.launchUpdateToDatabaseChannelPendingFileMap() = launch {
        _localUploadFileMapStateFlow.collect { uploadFileMap ->
            _channelPendingFileRepository.upsertPendingFileMap(channelId, uploadFileMap.mapKeys { it.key.fileUri })
        }
    }

    /**
     * With isDoneOnly, non-DONE entries are skipped. Reserved uris are recorded before each entry
     * is restored, and restored infos have no post id.
     */
    private suspend fun loadDatabaseUploadPendingFileMap(databaseMode: DatabaseMode.Load) = withContext(Dispatchers.IO) {
        _channelPendingFileRepository.getPendingFileMap(channelId).takeIf { pendingFileMap ->
            pendingFileMap.isNotEmpty()
        }?.forEach { (fileUri, fileInfo) ->
            if (databaseMode.isDoneOnly && fileInfo.state != FileInfo.State.DONE) {
                return@forEach
            }
            if (databaseMode.isReservedResources) {
                _reservedFileUriSetStateFlow.update { reservedFileUriSet ->
                    reservedFileUriSet + fileUri
                }
            }
            UploadFileInfo.fromUri(null, fileUri, _appContext).let { uploadFileInfo ->
                addExistsLocalSource(uploadFileInfo, fileInfo)
            }
        }
    }

    /**
     * PENDING maps to FAILED; DONE and FAILED are kept.
     */
    private fun coerceToTerminalState(fileInfo: FileInfo) =
        when (fileInfo.state) {
            FileInfo.State.PENDING -> FileInfo.State.FAILED
            FileInfo.State.DONE,
            FileInfo.State.FAILED -> fileInfo.state
        }

    private fun getUploadState(fileInfo: FileInfo): UploadState =
        when (fileInfo.state) {
            FileInfo.State.DONE -> UploadState.Success
            FileInfo.State.FAILED -> UploadState.Error(null)
            FileInfo.State.PENDING -> UploadState.Uploading(0)
        }

    /**
     * A new map is stored rather than the held one being changed, since an in-place change would
     * not be emitted; an existing key keeps its position.
     */
    private fun upsertUploadFileInfo(uploadFileInfo: UploadFileInfo, fileInfo: FileInfo) {
        _localUploadFileMapStateFlow.update { localUploadFileMap ->
            LinkedHashMap(localUploadFileMap + (uploadFileInfo to fileInfo))
        }
    }

    /**
     * Computed in double so the division isn't truncated: 512 of 2048 bytes gives 25, and 1 of 3
     * gives 33.33, which rounds to 33.
     */
    private fun upsertTotalLocalUploadFileInfoProgress(
        uploadFileInfo: UploadFileInfo,
        byteRead: Long,
        contentLength: Long
    ) {
        val progress = (byteRead.toDouble() / contentLength * 100).roundToInt()
        upsertTotalLocalUploadFileInfoProgress(
            uploadFileInfo = uploadFileInfo,
            uploadState = UploadState.Uploading(progress)
        )
    }

    /**
     * Replaces the state for an existing key in place, keeping the element's order; a new key is
     * added at the end.
     */
    private fun upsertTotalLocalUploadFileInfoProgress(
        uploadFileInfo: UploadFileInfo,
        uploadState: UploadState
    ) {
        _totalLocalUploadFileProgressMapStateFlow.update { localUploadFileInfoProgressMap ->
            LinkedHashMap(localUploadFileInfoProgressMap + (uploadFileInfo to uploadState))
        }
    }

    /**
     * Thread mode carries its thread id; every other mode files uploads under the channel only.
     */
    private fun getThreadIdByMode(): Long? = when (val mode = mode) {
        is FileUploadFragment.Mode.Thread -> mode.threadId
        FileUploadFragment.Mode.Channel,
        FileUploadFragment.Mode.CreateSchedule,
        is FileUploadFragment.Mode.EditPost,
        is FileUploadFragment.Mode.EditSchedule -> null
    }

    /**
     * Failures are only logged; cancellation is rethrown so that removal jobs can still be
     * cancelled.
     */
    internal suspend fun sendDeleteUploadedFile(fileId: String) {
        try {
            val observable = _uploadedFileEntry.sendDeleteUploadedFile(fileId)
            withContext(Dispatchers.IO) { observable.awaitFirst() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e(TAG, "sendDeleteUploadedFile() failed: ", e)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closing the channel ends the receiveAsFlow collection behind uploadExceptionLiveData.
        _uploadThrowableChannel.close()
    }

    /**
     * Builds the view model from injected dependencies; create ignores modelClass and casts the
     * result to the requested type.
     */
    class Factory @Inject constructor(
        @ApplicationContext
        private val _appContext: Context,
        @FragmentArgument
        private val _arguments: Bundle,
        private val _uploadTempFileRepository: UploadTempFileRepository,
        private val _fileResourcesManager: FileResourcesManager,
        private val _fileUriUploadHelper: FileUriUploadHelper,
        private val _permissionRepository: PermissionRepository,
        internal val _channelPendingFileRepository: ChannelPendingFileRepository,
        private val _uploadedFileEntry: UploadedFileEntry
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FileUploadViewModel(
                _appContext,
                _arguments,
                _uploadTempFileRepository,
                _fileResourcesManager,
                _fileUriUploadHelper,
                _permissionRepository,
                _channelPendingFileRepository,
                _uploadedFileEntry
            ) as T
        }
    }

    /**
     * How stored pending files are loaded at start: which ones to restore and whether to reserve
     * them.
     */
    private sealed interface DatabaseMode {
        data class Load(
            val isReservedResources: Boolean,
            val isDoneOnly: Boolean
        ) : DatabaseMode

        data object NoLoad : DatabaseMode
    }

    companion object {
        /**
         * simpleName is nullable, so orEmpty gives a non-null tag.
         */
        internal val TAG = FileUploadViewModel::class.simpleName.orEmpty()
    }
}
