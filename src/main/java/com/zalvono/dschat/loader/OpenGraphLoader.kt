/*
 * Supplies Glide with a loader that turns a post's link into an InputStream of its Open Graph
 * data. Glide calls buildLoadData, which pairs a url-based cache key with a fetcher. The fetcher
 * asks the account manager's fetchOg for the post id and url, then waits on the IO dispatcher for
 * the first item the reactive stream emits.
 */
package com.zalvono.dschat.loader

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.dschat.data.account.AccountManager
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class OpenGraphLoader : ModelLoader<OpenGraphLoader.Model, InputStream> {

    override fun buildLoadData(model: Model, width: Int, height: Int, options: Options): LoadData<InputStream> {
        // The key holds only the url, so two models with the same url but different postIds share
        // one cache entry.
        return LoadData(ObjectKey(model.url), OpenGraphFetcher(model, model.accountManager))
    }

    override fun handles(model: Model): Boolean {
        // Every Model is accepted; no model is filtered out.
        return true
    }

    data class Model(val postId: Long, val url: String, val accountManager: AccountManager)

    private class OpenGraphFetcher(private val _model: Model, private val _accountManager: AccountManager) : InputStreamDataFetcher() {
        companion object {
            val TAG: String = OpenGraphFetcher::class.simpleName ?: ""
        }

        override suspend fun loadDataSafely(priority: Priority): InputStream {
            val observable = _accountManager.postEntry.fileSub.fetchOg(_model.postId, _model.url)

            // Wait for the first emitted item; disposing the subscription if the coroutine is cancelled
            return withContext(Dispatchers.IO) {
                suspendCancellableCoroutine { continuation ->
                    val ref = observable.firstOrError().subscribe(
                        {
                            // Only the first item is used; firstOrError ends the subscription
                            // after it.
                            continuation.resume(it)
                        },
                        {
                            Log.e(TAG, "loadDataSafely failed: ", it)
                            // An empty stream reaches here too, since firstOrError turns it into a
                            // NoSuchElementException.
                            continuation.resumeWithException(it)
                        }
                    )
                    // Disposing stops the pending fetch when Glide cancels the load.
                    continuation.invokeOnCancellation {
                        ref.dispose()
                    }
                }
            }
        }
    }
}
