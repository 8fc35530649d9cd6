/*
 * Stores downloaded files in an LRU disk cache under the download root directory, keyed by the MD5
 * hex of a caller's string. The cache is opened on a background thread at construction. Readers
 * wait on _diskCacheLock until _diskCacheStarting is cleared, which happens whether opening
 * succeeded or not. addFileToCache does not wait, so a file added while the cache is still opening
 * is skipped. clearCache deletes the cache and reopens it on the caller's thread with the previous
 * maximum size. Failures are logged and swallowed; callers get null, zero, or a failed Result.
 */
package com.zalvono.dschat.util.cache

import android.util.Log
import com.zalvono.dschat.App
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.ext.orZero
import com.zalvono.kmplib.chatplus.lrudiskcache.DiskCache
import com.zalvono.sylib.util.FileUtils
import java.io.File
import java.io.InputStream
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.thread
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer

@Singleton
class DownloadCache @Inject constructor (
    private val _fileResourcesManager: FileResourcesManager
) {
    private val _fileSystem = FileSystem.SYSTEM
    /**
     * Null before opening finishes, after a failed open, after close, or when the download root
     * directory is null.
     */
    private var _diskCache: DiskCache? = null
    private val _diskCacheLock = Object()
    /**
     * Starts true so that every waiter blocks until the init thread has run.
     */
    private var _diskCacheStarting = true

    init {
        // Opening runs off the constructing thread so construction never waits on disk I/O.
        thread {
            initDiskCache(DEFAULT_SIZE)
        }
    }

    val stringOfCacheUsedSize: String
        get() {
            return FileUtils.byteCountToDisplaySize(diskCacheUsedSpace, 3)
        }

    val diskCacheUsedSpace: Long
        get() {
            synchronized(_diskCacheLock) {
                // The loop rechecks the flag after each wake-up. Interrupts are swallowed and the
                // wait resumes, so a caller cannot be interrupted out of it.
                while (_diskCacheStarting) {
                    try {
                        _diskCacheLock.wait()
                    } catch (_: InterruptedException) {
                    }
                }

                return _diskCache?.size.orZero()
            }
        }

    /**
     * Also called from clearCache while the lock is already held; Java monitors are reentrant, so
     * this does not deadlock.
     */
    private fun initDiskCache(maxsize: Long) {
        synchronized(_diskCacheLock) {
            runCatching {
                // Opens only when there is no cache or it is closed, so a repeated call does not
                // open a second one.
                if (_diskCache == null || _diskCache!!.isClosed()) {
                    _fileResourcesManager.downloadRootDir?.path?.let { file ->
                        _diskCache = DiskCache.open(_fileSystem, file, 1, maxsize, App.SCOPE)
                    }
                }
            }.onFailure {
                Log.e(TAG, "initDiskCache - $it")
            }

            // Cleared and announced even after a failure, so waiters never hang and simply see a
            // null cache.
            _diskCacheStarting = false
            _diskCacheLock.notifyAll()
        }
    }

    fun addFileToCache(keyForDisk: String, file: File) {
        // Takes the reference under the lock but does the writing outside it, and does not wait
        // for startup.
        val diskCache = synchronized(_diskCacheLock) { _diskCache }
        if (diskCache != null) {
            runCatching {
                val key = hashKeyForDisk(keyForDisk)
                val snapshot = diskCache[key]
                // An existing entry is kept as it is; the snapshot only needs closing.
                if (snapshot != null) {
                    // Already cached
                    snapshot.close()
                } else {
                    val editor = diskCache.edit(key)
                    // A null editor means nothing is written for this key.
                    if (editor != null) {
                        try {
                            val sink = editor.sink()
                            sink.buffer().use { bufferedSink ->
                                _fileSystem.source(file.toOkioPath()).use { source -> bufferedSink.writeAll(source) }
                            }
                            // Commit happens only after the whole file has been copied into the
                            // sink.
                            editor.commit()
                        } catch (t: Throwable) {
                            // Aborts so a half-written entry is not kept, ignores any failure of
                            // the abort itself, and rethrows so the outer runCatching logs the
                            // original error.
                            runCatching {
                                editor.abort()
                            }
                            throw t
                        }
                    }
                }
            }.onFailure {
                Log.e(TAG, "addFileToCache - $it")
            }
        }
    }

    /**
     * Returns null if the cache is unavailable, the key is missing, or reading fails. The caller
     * owns the returned stream and must close it.
     */
    fun getInputStreamFromDiskCache(data: String): InputStream? {
        val key = hashKeyForDisk(data)
        var value: InputStream? = null
        synchronized(_diskCacheLock) {
            while (_diskCacheStarting) {
                try {
                    _diskCacheLock.wait()
                } catch (_: InterruptedException) {
                }
            }
            if (_diskCache != null) {
                runCatching {
                    value = _diskCache!![key]?.source()?.buffer()?.inputStream()
                }.onFailure {
                    Log.e(TAG, "getFileFromDiskCache - $it")
                }
            }
        }
        return value
    }

    fun changeCacheMaxSize(maxSize: Long): Unit? {
        synchronized(_diskCacheLock) {
            while (_diskCacheStarting) {
                try {
                    _diskCacheLock.wait()
                } catch (_: InterruptedException) {
                }
            }
            // Returns Unit when the size was set and null when there is no cache.
            return _diskCache?.let { it.maxSize = maxSize }
        }
    }

    fun clearCache() {
        synchronized(_diskCacheLock) {
            _diskCacheStarting = true
            var maxSize = DEFAULT_SIZE
            if (_diskCache != null) {
                runCatching {
                    if (!_diskCache!!.isClosed()) {
                        // The current limit carries over to the reopened cache; without an open
                        // cache it falls back to DEFAULT_SIZE.
                        maxSize = _diskCache!!.maxSize
                        _diskCache!!.delete()
                    }
                }.onFailure {
                    Log.e(TAG, "clearCache - $it")
                }
            }
            _diskCache = null
            // Runs synchronously inside the same lock, and initDiskCache clears _diskCacheStarting
            // again before returning.
            initDiskCache(maxSize)
        }
    }

    /**
     * Does not wait for startup; null means there was no cache to flush.
     */
    fun flush(): Result<Unit>? {
        synchronized(_diskCacheLock) {
            if (_diskCache != null) {
                return runCatching {
                    _diskCache!!.flush()
                }.onFailure {
                    Log.e(TAG, "flush - $it")
                }
            }
            return null
        }
    }

    fun close(): Result<Unit>? {
        synchronized(_diskCacheLock) {
            if (_diskCache != null) {
                return runCatching {
                    // An already closed cache stays referenced and still yields a successful
                    // Result.
                    if (!_diskCache!!.isClosed()) {
                        _diskCache!!.close()
                        _diskCache = null
                    }
                }.onFailure {
                    Log.e(TAG, "close - $it")
                }
            }
            return null
        }
    }

    /**
     * MD5 gives 32 hex characters. If MD5 is unavailable, the key's decimal hashCode is used
     * instead.
     */
    fun hashKeyForDisk(key: String): String {
        return runCatching {
            val md5 = MessageDigest.getInstance(MD5)
            md5.update(key.toByteArray(Charsets.UTF_8))
            val result = md5.digest()
            bytesToHexString(result)
        }.getOrElse {
            key.hashCode().toString()
        }
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (aByte in bytes) {
            // Masking with 0xFF keeps negative bytes from sign-extending: byte -1 becomes "ff",
            // and byte 10 becomes "a", which is padded to "0a".
            val hex = Integer.toHexString((0xFF and aByte.toInt()))
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    companion object {
        private const val TAG = "DownloadCache"
        private const val MD5 = "MD5"
        /**
         * 1024 * 1024 * 500 = 524,288,000 bytes.
         */
        private const val DEFAULT_SIZE = 1024 * 1024 * 500L
        const val ARG_REMOTE_DATA_SOURCE = "remote_data_source"
    }
}
