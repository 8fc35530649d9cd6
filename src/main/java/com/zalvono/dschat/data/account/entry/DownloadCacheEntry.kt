/*
 * Maps remote post files to disk-cache keys and reads or writes cached files. A remote source
 * becomes a web API download URL, built from the stored login base URL and the path of the first
 * API returned for the file API, with the source serialized to JSON as a query parameter; that URL
 * is the cache key. The suspend methods run on the IO dispatcher.
 */
package com.zalvono.dschat.data.account.entry

import com.google.gson.Gson
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.util.cache.DownloadCache
import java.io.File
import java.io.InputStream
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@UserScope
class DownloadCacheEntry @Inject constructor(
    private val _apiManager: ApiManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _downloadCache: DownloadCache,
    private val _gson: Gson
) {
    /**
     * Blocks the calling thread until the suspend lookup finishes, after wrapping the ids in a
     * RemoteSource.
     */
    @Deprecated(message = "Use suspend method")
    fun queryFileFromCacheBlocking(
        postId: Long,
        fileId: String
    ): Result<InputStream> = runBlocking {
        queryFileFromCache(
            DataSource.RemoteSource(
                fileId = fileId,
                postId = postId
            )
        )
    }

    suspend fun queryFileFromCache(
        source: DataSource.Remote
    ): Result<InputStream> = withContext(Dispatchers.IO) {
        val hashkey = getHashkeyForCache(source)
        // A failure while building the key stays a failed Result, but a cache miss throws
        // IllegalArgumentException out of map rather than becoming a failure.
        hashkey.map { requireNotNull(_downloadCache.getInputStreamFromDiskCache(it)) { "$it is not cached" } }
    }

    suspend fun getCacheUrl(
        source: DataSource.Remote
    ): Result<String> = withContext(Dispatchers.IO) {
        getHashkeyForCache(source)
    }

    fun cacheHashkeyOf(url: String): String = _downloadCache.hashKeyForDisk(url)

    suspend fun queryFileFromCache(
        url: String
    ): InputStream = withContext(Dispatchers.IO) {
        // Unlike the source-based overload, this one has no Result wrapper, so a miss always
        // surfaces as IllegalArgumentException.
        requireNotNull(_downloadCache.getInputStreamFromDiskCache(url)) { "$url is not cached" }
    }

    suspend fun storeFileToCache(
        url: String,
        file: File
    ): Result<Unit> = withContext(Dispatchers.IO) {
        _downloadCache.addFileToCache(url, file)
        // The file is added first and then flushed; a null flush result is taken to mean there is
        // no disk cache and becomes a failure.
        _downloadCache.flush() ?: Result.failure(IllegalStateException("no disk cache"))
    }

    // Builds the web API download URL for the source; this URL serves as the cache key.
    private fun getHashkeyForCache(
        source: DataSource.Remote
    ): Result<String> {
        try {
            val api = _apiManager
                .getApis("SYNO.ChatPlus.Post.File")
                .getOrThrow()
                .let { it[0] }

            // Missing login data or base URL throws here, and the catch below turns it into a
            // failure.
            val baseUrl = requireNotNull(_preferencesHelper.loginData?.baseUrl) { "baseUrl is null" }
            val builder = baseUrl.newBuilder().addPathSegments("webapi/" + api.path)
            // Only these two source kinds get an API name and method, while the path segment
            // always comes from the post file API; any other source fails.
            val (apiName, method, version) = when (source) {
                is DataSource.RemoteSource -> Triple("SYNO.ChatPlus.Post.File", "get", 1)
                is DataSource.RemoteSchedulePostSource -> Triple("SYNO.ChatPlus.UploadedFile", "get_file", 1)
                else -> throw IllegalArgumentException("unknown source $source")
            }
            builder.addQueryParameter("api", apiName)
            builder.addQueryParameter("method", method)
            builder.addQueryParameter("version", version.toString())
            return Result.success(
                builder.addQueryParameter(
                    "remote_data_source",
                    _gson.toJson(source)
                ).build().toString()
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation is not swallowed into a
            // failed Result.
            throw e
        } catch (e: Throwable) {
            return Result.failure(e)
        }
    }
}
