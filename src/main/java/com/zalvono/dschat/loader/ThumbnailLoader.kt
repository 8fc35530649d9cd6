/*
 * Turns a thumbnail request for either a scheduled-post file or a post file into an InputStream
 * for Glide. buildLoadData derives a cache key from the model's fields and passes the model to
 * ThumbnailFetcher. The fetcher chooses the matching AccountManager fetch call and suspends until
 * its Observable emits once. Fetch errors are logged and then rethrown to the caller of
 * loadDataSafely.
 */
package com.zalvono.dschat.loader

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.dschat.data.account.AccountManager
import io.reactivex.Observable
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class ThumbnailLoader: ModelLoader<ThumbnailLoader.Model, InputStream> {
    sealed interface Model {
        class SchedulePostThumbnail(val fileId: String, override val type: String, override val accountManager: AccountManager): Model
        class Thumbnail(val postId: Long, val fileId: String?, override val type: String, override val accountManager: AccountManager): Model
        val type: String
        val accountManager: AccountManager
    }

    override fun buildLoadData(model: Model, width: Int, height: Int, options: Options)
        : ModelLoader.LoadData<InputStream>? {
        // The key combines every field that picks the image. For example, Thumbnail(postId = 42,
        // fileId = null, type = "small") gives "42:null:small". The "schedule:" prefix keeps
        // scheduled-post keys apart from post keys.
        val key = when (model) {
            is Model.SchedulePostThumbnail -> "schedule:${model.fileId}:${model.type}"
            is Model.Thumbnail -> "${model.postId}:${model.fileId}:${model.type}"
        }

        return ModelLoader.LoadData(
            ObjectKey(key),
            ThumbnailFetcher(model, model.accountManager),
        )
    }

    /**
     * Accepts every Model, since the sealed interface has only these two kinds.
     */
    override fun handles(model: Model): Boolean {
        return true
    }

    /**
     * buildLoadData passes the model's own accountManager as _accountManager.
     */
    class ThumbnailFetcher(private val _model: Model, private val _accountManager: AccountManager): InputStreamDataFetcher() {
        companion object {
            val TAG = ThumbnailFetcher::class.simpleName ?: ""
        }

        override suspend fun loadDataSafely(priority: Priority): InputStream {
            val observable: Observable<InputStream> = when (_model) {
                is Model.SchedulePostThumbnail -> _accountManager.uploadedFileEntry.fetchSchedulePostThumbnail(fileId = _model.fileId, type = _model.type)
                is Model.Thumbnail -> _accountManager.postEntry.fileSub.fetchThumbnail(postId = _model.postId, fileId = _model.fileId, type = _model.type)
            }

            // Await the first emission on the IO dispatcher, disposing the subscription on cancellation
            return withContext(Dispatchers.IO) {
                // firstOrError turns an Observable that completes without emitting into a
                // NoSuchElementException. That exception goes through the error branch like any
                // other failure.
                suspendCancellableCoroutine { continuation ->
                    val disposable = observable.firstOrError()
                        .subscribe(
                            { continuation.resume(it) } ,
                            {
                                Log.e(TAG, "loadDataSafely failed: ", it)
                                continuation.resumeWithException(it)
                            }
                        )

                    continuation.invokeOnCancellation { disposable.dispose() }
                }
            }
        }
    }
}
