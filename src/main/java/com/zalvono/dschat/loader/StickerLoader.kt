/*
 * Glide model loader that turns a sticker name and size into an InputStream. buildLoadData keys
 * the cache by name and size and hands a StickerFetcher the account manager carried in the model.
 * The fetcher strips surrounding colons from the name, asks the account's sticker entry for the
 * stream, and turns the first emitted value into a suspending result on the IO dispatcher.
 */
package com.zalvono.dschat.loader

import android.util.Log
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.zalvono.dschat.data.account.AccountManager
import java.io.InputStream
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class StickerLoader : ModelLoader<StickerLoader.Model, InputStream> {

    data class Model(
        val name: String,
        val size: String,
        val accountManager: AccountManager
    )

    /**
     * Width and height are ignored, so the key for name ":smile:" and size "64" is ":smile::64"
     * whatever size Glide requests.
     */
    override fun buildLoadData(
        model: Model,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData<InputStream>(
        ObjectKey("${model.name}:${model.size}"),
        StickerFetcher(model, model.accountManager)
    )

    /**
     * Every Model is accepted.
     */
    override fun handles(model: Model) = true

    internal class StickerFetcher(
        private val _model: Model,
        private val _accountManager: AccountManager
    ) : InputStreamDataFetcher() {
        companion object {
            private val TAG = StickerFetcher::class.simpleName.orEmpty()
        }

        override suspend fun loadDataSafely(priority: Priority): InputStream {
            // ":smile:" becomes "smile", while a name lacking either colon stays unchanged.
            val stickerName = _model.name.removeSurrounding(":")
            val single = _accountManager
                .stickerEntry
                .fetchSticker(stickerName, _model.size)

            return withContext(Dispatchers.IO) {
                // Waits for the first emitted sticker stream, disposing the subscription on cancellation
                suspendCancellableCoroutine { cont ->
                    val d = single
                        .firstOrError()
                        .subscribe({ data: InputStream ->
                            cont.resume(data)
                        }, { error: Throwable ->
                            Log.e(TAG, "loadDataSafely failed: ", error)
                            // An empty source also ends here, since firstOrError fails when
                            // nothing is emitted.
                            cont.resumeWithException(error)
                        })
                    // Disposing stops the pending fetch when the coroutine is cancelled.
                    cont.invokeOnCancellation { d.dispose() }
                }
            }
        }
    }
}
