/*
 * Loads an image file for a post as a Glide InputStream by fetching it through the account
 * manager's file subscription. Glide calls buildLoadData, which keys the cache on the post and
 * file ids and hands the model to ImageFileFetcher. InputStreamDataFetcher.loadData then runs that
 * fetcher's loadDataSafely, which turns the reactive stream's first item into a suspending result.
 */
package com.zalvono.dschat.loader

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.dschat.data.account.AccountManager
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ImageFileLoader : ModelLoader<ImageFileLoader.ImageFileModel, InputStream> {
    /**
     * The cache key is "postId:fileId", so post 12 with file "a" gives "12:a"; width, height and
     * options are not used here.
     */
    override fun buildLoadData(
        model: ImageFileModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(
        ObjectKey("${model.postId}:${model.fileId}"),
        ImageFileFetcher(model, model.accountManager)
    )

    /**
     * Every ImageFileModel is accepted, with no check of its ids.
     */
    override fun handles(model: ImageFileModel): Boolean = true

    class ImageFileModel(val postId: Long, val fileId: String, val accountManager: AccountManager)

    class ImageFileFetcher(private val _model: ImageFileModel, private val mAccountManager: AccountManager) : InputStreamDataFetcher() {

        override suspend fun loadDataSafely(priority: Priority): InputStream {
            // The stream is obtained on the caller's context, and only the subscription below runs
            // inside the IO context.
            val stream = mAccountManager.postEntry.fileSub
                .fetchFile(_model.postId, _model.fileId)

            return withContext(Dispatchers.IO) {
                suspendCancellableCoroutine<InputStream> {
                    // firstOrError takes just the first emitted item; a stream that completes
                    // empty raises an error instead, which reaches the error branch.
                    val subscription = stream
                        .firstOrError()
                        .subscribe({ response ->
                                it.resume(response)
                            }, { loadingError ->
                                Log.e(TAG, "loadDataSafely failed: ", loadingError)
                                // The error is rethrown to loadData, which reports it to Glide.
                                it.resumeWithException(loadingError)
                            })

                    // Disposing the subscription when the coroutine is cancelled stops the pending
                    // fetch instead of leaving it running.
                    it.invokeOnCancellation { subscription.dispose() }
                }
            }
        }

        companion object {
            /**
             * Falls back to an empty tag when the class has no simple name.
             */
            private val TAG = ImageFileFetcher::class.simpleName ?: ""
        }
    }
}
