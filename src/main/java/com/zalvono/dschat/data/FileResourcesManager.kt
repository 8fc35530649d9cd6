/*
 * Manages the app's working folders in the internal and external cache: photos, avatars, voice
 * recordings, meet logs, shared files, upload temp files, download staging, uploads and downloads.
 * On construction a background thread wipes leftovers from the previous process and then opens a
 * latch, and the creators for the wiped internal folders wait on it so cleanup cannot remove a
 * file just handed out. Folder properties call mkdirs each time they are read. Caller-supplied
 * child names go through a canonical-path check that rejects escapes from the parent. Two shrink
 * routines delete the oldest directories to bound upload-temp and download-staging.
 */
package com.zalvono.dschat.data

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.net.toFile
import com.zalvono.dschat.ext.deleteIfExists
import com.zalvono.dschat.ext.deleteRecursivelyIfExists
import com.zalvono.dschat.ext.extension
import com.zalvono.dschat.ext.tryMkdirs
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.sylib.util.UniqueFileNameGenerator
import java.io.File
import java.util.UUID
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance means the startup cleanup and its latch happen once per process.
 */
@Singleton
class FileResourcesManager @Inject constructor(
    @ApplicationContext private val _appContext: Context
) {
    companion object {
        private val TAG = FileResourcesManager::class.simpleName ?: ""

        // 【Misc】
        // 個人資料大頭貼、拍照
        // 存放路徑：context.cacheDir

        // 【Misc: 拍照檔名】
        // JPEG_{dateTime}_{random}.jpg
        private const val MISC_CAMERA_PREFIX = "JPEG_"
        private const val MISC_CAMERA_FORMAT = "jpg"

        // 【Misc: Profile 大頭貼】
        // avatar_{random}.jpg
        private const val MISC_AVATAR_PREFIX = "avatar_"
        private const val MISC_AVATAR_FORMAT = "jpg"

        // Misc folder
        private const val INTERNAL_MISC = "misc"


        // 【Voice】
        // 語音訊息錄音
        // 存放路徑：context.cacheDir

        // 【Voice: 語音訊息檔名】
        // Recording_{timestamps}.m4a
        private const val VOICE_PREFIX = "Recording_"
        private const val VOICE_FORMAT = "m4a"

        // Voice folder
        private const val INTERNAL_VOICE = "voice"


        // 【Meet Log】
        // ex：log_{random}.txt

        private const val MEET_LOG_PREFIX = "log_"
        private const val MEET_LOG_FORMAT = "txt"

        // Meet Log folder
        private const val INTERNAL_MEET_LOG = "meet_log"

        // 分享資料夾
        // Share folder
        private const val INTERNAL_SHARE = "share"

        // 上傳的暫存資料夾
        // Upload temp folder
        private const val INTERNAL_UPLOAD_TEMP = "upload_temp"

        // 【Upload Temp】
        // 暫存的上傳檔，
        // 將暫存在 context.cacheDir/{INTERNAL_UPLOAD_TEMP}/{sessionId}/{uuid}/檔名
        private const val UPLOAD_TEMP_SESSION_THRESHOLD = 10 // 10 筆以上 session 觸發刪除機制
        private const val UPLOAD_TEMP_SESSION_SHRINK_TO_SIZE = 5 // 觸發後，保留最新 5 筆其餘都刪除

        // 下載的暫存資料夾
        // Download staging folder
        private const val INTERNAL_DOWNLOAD_STAGING = "download_staging"

        // 【Download Staging】
        // 下載時的暫存目錄，掛在 INTERNAL_DOWNLOAD_STAGING/{hashkey}/ 下
        // 當 STAGING 資料夾內 size > 10，只保留最新 5 個資料夾
        private const val DOWNLOAD_STAGING_THRESHOLD = 10
        private const val DOWNLOAD_STAGING_SHRINK_TO_SIZE = 5

        // 外部上傳資料夾 (新版本)
        // External upload folder
        private const val EXTERNAL_UPLOAD = "upload_v2"

        /**
         * Only read so the legacy folder can be deleted, at startup and in removeAllFolders.
         */
        @Deprecated("Old version of upload folder")
        private const val EXTERNAL_UPLOAD_OLD_VERSION = "upload"

        // 外部下載資料夾
        // External download folder
        private const val EXTERNAL_DOWNLOAD = "download"


    }

    /**
     * Counted down once, after startup cleanup; from then on await() returns immediately.
     */
    private val _cleanupDone = CountDownLatch(1)

    init {
        // Each step has its own failure guard, so one failing delete neither skips the later ones
        // nor keeps the latch closed. Voice, share and external upload/download folders are not
        // wiped here.
        thread {
            // delete old process data
            deleteInternalTmpFiles()
            // Reading the property recreates the folder before it is deleted, so it ends up gone
            // until the next read recreates it.
            runCatching { miscRootDir.deleteRecursivelyIfExists() }
            runCatching { _oldUploadRootDir?.run(File::deleteRecursivelyIfExists) }
            runCatching { meetLogRootDir.deleteRecursivelyIfExists() }
            // clean up unfinished upload temp from last process.
            runCatching { uploadTempRootDir.deleteRecursivelyIfExists() }
            // clean up staging dirs left from last process.
            runCatching { downloadStagingRootDir.deleteRecursivelyIfExists() }
            _cleanupDone.countDown()
        }
    }

    fun newMiscAvatarTempFile(): Result<File> = runCatching {
        // Blocks the calling thread until startup cleanup finishes, including the main thread if
        // called there.
        _cleanupDone.await()
        // createTempFile creates the empty file on disk, named avatar_<random>.jpg.
        File.createTempFile(MISC_AVATAR_PREFIX, ".$MISC_AVATAR_FORMAT", miscRootDir)
    }

    fun newMiscCameraTempFile(): Result<File> = runCatching {
        _cleanupDone.await()
        // The date-time text plus a trailing underscore forms the prefix, and createTempFile
        // appends its random part after it.
        File.createTempFile(
            MISC_CAMERA_PREFIX + DateTimeUtil.getDateTime(_appContext, System.currentTimeMillis(), false) + "_",
            ".$MISC_CAMERA_FORMAT",
            miscRootDir
        )
    }

    val miscRootDir: File get() = newInternalFolder(INTERNAL_MISC)

    val voiceRootDir: File get() = newInternalFolder(INTERNAL_VOICE)

    /**
     * No latch wait. The name comes from the millisecond clock, e.g. ts=1000 gives
     * Recording_1000.m4a, and any file already at that path is deleted.
     */
    fun newVoiceFile(): Result<File> = runCatching {
        val ts = System.currentTimeMillis()
        voiceRootDir.resolve("$VOICE_PREFIX${ts}.$VOICE_FORMAT").also { file ->
            file.deleteIfExists()
        }
    }

    fun newMeetLogTempFile(): Result<File> = runCatching {
        _cleanupDone.await()
        File.createTempFile(MEET_LOG_PREFIX, ".$MEET_LOG_FORMAT", meetLogRootDir)
    }

    val meetLogRootDir: File get() = newInternalFolder(INTERNAL_MEET_LOG)

    val shareRootDir: File get() = newInternalFolder(INTERNAL_SHARE)

    /**
     * Builds share/{sessionId}/{uuid}/{filename}; the session and uuid folders are created but the
     * file is not, and a sessionId or filename such as "../x" makes the Result a failure.
     */
    fun newShareFile(sessionId: String, filename: String): Result<File> = runCatching {
        shareRootDir.resolveChild(sessionId)
            .mkUuidDirs()
            .resolveChild(filename)
    }

    /**
     * Every entry in the share root that is not a directory named retainedSessionId
     * (case-insensitive) is passed to deleteRecursivelyIfExists; errors are only logged.
     */
    fun deleteShareStaledFolder(retainedSessionId: String) {
        runCatching {
            shareRootDir.listFiles()?.forEach { dir ->
                if (!dir.isSameSessionFolder(retainedSessionId)) {
                    dir.deleteRecursivelyIfExists()
                }
            }
        }.onFailure {
            Log.e(TAG, "deleteShareStaledFolder failed: ", it)
        }
    }

    fun checkShareSessionIdIsSame(fileUri: Uri, sessionId: String): Boolean {
        return checkSessionIdIsSame(fileUri, sessionId)
    }

    val uploadTempRootDir: File get() = newInternalFolder(INTERNAL_UPLOAD_TEMP)

    /**
     * Waits because the upload-temp root is wiped at startup.
     */
    fun newUploadTempFile(filename: String, sessionId: String): Result<File> = runCatching {
        _cleanupDone.await()
        uploadTempRootDir.resolveChild(sessionId)
            .mkUuidDirs()
            .resolveChild(filename)
    }

    /**
     * Does nothing unless the caller passes at least 10 ids. Otherwise folders matching no id are
     * deleted first, then survivors beyond the 5 newest; only the latter's names return. E.g. 12
     * ids and 14 folders, 2 unknown: 2 deleted silently, 7 oldest deleted and returned.
     */
    fun shrinkUploadTempFileToSizeIfThreshold(sessionIdSet: Set<String>): Set<String> {
        if (sessionIdSet.size < UPLOAD_TEMP_SESSION_THRESHOLD) return emptySet()
        return uploadTempRootDir
            .listFiles()
            ?.mapNotNull {
                it.cleanupSessionIfInvalid(sessionIdSet)
            }
            .let { dirs ->
                dirs
                    ?.deleteOldestDirs(UPLOAD_TEMP_SESSION_SHRINK_TO_SIZE)
                    ?.map { it.name }
                    ?.toSet()
                    .orEmpty()
            }
    }

    /**
     * Returns the folder when its name matches an id, otherwise deletes it and returns null; any
     * exception also yields null, leaving the folder out of the age-based pass.
     */
    private fun File.cleanupSessionIfInvalid(sessionIdSet: Set<String>) = runCatching {
        val isValidSessionFile = sessionIdSet.any {
            isSameSessionFolder(it)
        }
        this.takeIf { isValidSessionFile } ?: run {
            this.deleteRecursivelyIfExists()
            null
        }
    }.getOrNull()

    /**
     * Expects .../{sessionId}/{uuid}/{filename}: segments [cache, share, abc, u1, f.txt] drop the
     * last two and give abc; fewer than three segments give null.
     */
    fun getSessionId(fileUri: Uri): String? = fileUri.pathSegments
        ?.dropLast(2)
        ?.lastOrNull()

    /**
     * A URI with no session segment never matches.
     */
    private fun checkSessionIdIsSame(fileUri: Uri, sessionId: String) = getSessionId(fileUri)
        ?.equals(sessionId, true) ?: false

    val downloadRootDir: File? get() = newExternalFolder(EXTERNAL_DOWNLOAD)

    /**
     * rootDir is null when no external cache exists; the containment check then does not run. An
     * escaping filename fails the Result.
     */
    fun newDownloadFile(filename: String, isUnique: Boolean): Result<File> = runCatching {
        val rootDir = downloadRootDir
        if (isUnique) {
            UniqueFileNameGenerator(rootDir, filename).determineUniqueFile()
        } else {
            File(rootDir, filename)
        }.also { file -> rootDir?.let { file.checkWithin(it, filename) } }
    }

    internal val downloadStagingRootDir: File get() = newInternalFolder(INTERNAL_DOWNLOAD_STAGING)

    /**
     * One folder per hashkey; it is passed as keep so the shrink never deletes the folder this
     * file is about to use.
     */
    fun newTransientDownloadFile(hashkey: String, filename: String): Result<File> = runCatching {
        _cleanupDone.await()
        val dir = downloadStagingRootDir.resolveChild(hashkey).apply { mkdirs() }
        // the new dir itself is protected from deletion.
        shrinkDownloadStagingIfThreshold(keep = dir)
        dir.resolveChild(filename)
    }

    /**
     * Counts directories only and acts above 10. E.g. 11 including the new one: the new one is set
     * aside, the 10 others sorted newest first, 4 kept and 6 deleted, leaving 5.
     */
    private fun shrinkDownloadStagingIfThreshold(keep: File) {
        val dirs = downloadStagingRootDir.listFiles()?.filter { it.isDirectory } ?: return
        if (dirs.size <= DOWNLOAD_STAGING_THRESHOLD) return
        dirs.deleteOldestDirs(
            keepNewest = DOWNLOAD_STAGING_SHRINK_TO_SIZE,
            protect = keep
        )
    }

    // 新版本：{channelId}/{threadId}/{uuid}/filename (threadId folder only when threadId is given).
    // deleteUploadFileResources deletes the uuid parent dir together with the file.
    fun newUploadFile(channelId: Int, threadId: Long?, filename: String): Result<File> = runCatching {
        // Throws, failing the Result, when the external cache is missing; channelId and threadId
        // are numbers, so only filename needs the check. Example: upload_v2/42/7/{uuid}/a.png.
        requireNotNull(uploadRootDir) { "uploadRootDir is null" }
            .resolve(channelId.toString())
            .let { channelDir -> if (threadId != null) channelDir.resolve(threadId.toString()) else channelDir }
            .mkUuidDirs()
            .resolveChild(filename)
    }

    // Recursively deletes the channelId folder (including any threadId subfolders).
    fun deleteUploadFileChannelDir(vararg channelIds: Int) {
        // Each channel is deleted under its own guard, so one failure does not stop the rest; a
        // null root deletes nothing.
        channelIds.forEach {
            runCatching {
                uploadRootDir?.resolve(it.toString())?.deleteRecursivelyIfExists()
            }
        }
    }

    /**
     * Uses getExternalFolder rather than newExternalFolder so reading it never recreates the
     * legacy folder.
     */
    internal val _oldUploadRootDir: File?
        get() = getExternalFolder(EXTERNAL_UPLOAD_OLD_VERSION)

    val uploadRootDir: File? get() = newExternalFolder(EXTERNAL_UPLOAD)

    // Delete the per-upload parent dir along with the file; the file alone when it has no parent.
    fun deleteUploadFileResources(fileUri: Uri) = runCatching {
        // toFile throws for non-file URIs, which ends up in the returned Result.
        val file = fileUri.toFile()
        // For files from newUploadFile or newShareFile the parent is the per-file uuid folder.
        file.parentFile?.deleteRecursivelyIfExists() ?: file.deleteIfExists()
    }

    /**
     * A fresh UUID folder lets the same filename repeat under one session or channel without
     * collision; mkdirs also creates missing parents, and its result is ignored.
     */
    private fun File.mkUuidDirs() = resolve(UUID.randomUUID().toString()).apply { this.mkdirs() }

    private fun File.resolveChild(name: String): File = resolve(name).checkWithin(this, name)

    /**
     * canonicalFile resolves ".." and symlinks, and File.startsWith compares whole path
     * components. The target must be strictly inside base: "." or "" resolves to base and is
     * rejected, and base /c/share with "../misc/x" gives /c/misc/x, which fails.
     */
    private fun File.checkWithin(base: File, name: String): File = apply {
        val baseDir = base.canonicalFile
        val target = canonicalFile
        require(target != baseDir && target.startsWith(baseDir)) { "Invalid path name: $name" }
    }

    /**
     * A failed mkdirs is only logged; the File is still returned.
     */
    private fun newInternalFolder(name: String) = getInternalFolder(name).apply {
        tryMkdirs().onFailure { Log.e(TAG, "newInternalFolder failed: ", it) }
    }

    private fun newExternalFolder(name: String) = getExternalFolder(name)?.apply {
        tryMkdirs().onFailure { Log.e(TAG, "newExternalFolder failed: ", it) }
    }

    private fun getInternalFolder(name: String) = File(
        _appContext.cacheDir,
        name,
    )

    /**
     * Null when the platform reports no external cache directory.
     */
    private fun getExternalFolder(name: String) = _appContext.externalCacheDir?.let {
        File(it, name)
    }

    // Remove `.tmp` in cacheDir root
    internal fun deleteInternalTmpFiles() {
        // Looks only at plain files directly in cacheDir, not in subfolders.
        runCatching {
            val cacheDirectory = _appContext.cacheDir
            cacheDirectory.listFiles()
                ?.filter { file ->
                    file.isFile && file.name.extension.equals(".tmp", true)
                }
                ?.forEach {
                    it.deleteIfExists()
                }
        }
    }

    /**
     * withContext returns only after every launched child finishes; each child is guarded so one
     * failure does not cancel the others. Unlike the file creators, this does not wait for the
     * startup latch.
     */
    suspend fun removeAllFolders() = withContext(Dispatchers.IO) {
        launch { deleteInternalTmpFiles() }
        launch { runCatching { miscRootDir.deleteRecursivelyIfExists() } }
        launch { runCatching { voiceRootDir.deleteRecursivelyIfExists() } }
        launch { runCatching { meetLogRootDir.deleteRecursivelyIfExists() } }
        launch { runCatching { shareRootDir.deleteRecursivelyIfExists() } }
        launch { runCatching { uploadTempRootDir.deleteRecursivelyIfExists() } }
        launch { runCatching { uploadRootDir?.let(File::deleteRecursivelyIfExists) } }
        launch { runCatching { downloadRootDir?.let(File::deleteRecursivelyIfExists) } }
        launch { runCatching { downloadStagingRootDir.deleteRecursivelyIfExists() } }
        // old folder clean
        launch { runCatching { _oldUploadRootDir?.run(File::deleteRecursivelyIfExists) } }
    }

    /**
     * Case-insensitive, and plain files never match.
     */
    private fun File.isSameSessionFolder(sessionId: String) = isDirectory && name.equals(sessionId, true)

    /**
     * Returns the list of dirs it tried to delete, whether or not deletion succeeded. A protected
     * dir is removed from the list and counts as one of the keepNewest kept, so one fewer is kept
     * from the rest.
     */
    private fun List<File>.deleteOldestDirs(
        keepNewest: Int,
        protect: File? = null
    ) = this
        .let { if (protect != null) it.filter { dir -> dir != protect } else it }
        .sortedByDescending { it.lastModified() }
        .drop(if (protect != null) keepNewest - 1 else keepNewest)
        .onEach { dir -> runCatching { dir.deleteRecursivelyIfExists() } }


}
