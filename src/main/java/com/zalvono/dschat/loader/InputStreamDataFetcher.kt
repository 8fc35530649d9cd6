/*
 * Adapts a suspending loader to Glide's callback-based DataFetcher by blocking the fetch thread
 * until the loader returns. A loaded stream is passed to onDataReady and kept so cleanup can close
 * it. Any failure goes to onLoadFailed. cancel only sets a flag that loadData checks before it
 * starts, so a load already in progress runs to completion.
 */
package com.zalvono.dschat.loader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.closeQuietly
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

abstract class InputStreamDataFetcher : DataFetcher<InputStream> {
    // Returns the loaded stream; loadData reports it via onDataReady, or any failure via onLoadFailed.
    abstract suspend fun loadDataSafely(priority: Priority): InputStream

    private var _inputStream: InputStream? = null
    /**
     * A single shared exception reported in place of throwables that are not Exceptions.
     */
    private val _loadingCancelledException: RuntimeException by casLazy { RuntimeException("Loading cancelled") }
    /**
     * Atomic, so a cancel on another thread is seen by loadData.
     */
    private val _isCancelled = AtomicBoolean(false)

    final override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        if (_isCancelled.get()) return
        // runBlocking holds Glide's worker thread until loadDataSafely finishes or throws.
        runBlocking {
            try {
                val stream = loadDataSafely(priority)
                _inputStream = stream
                callback.onDataReady(stream)
            } catch (exOrError: Throwable) {
                // Exceptions are passed through unchanged; any other Throwable, such as an Error,
                // is replaced by the shared exception.
                when (exOrError) {
                    is Exception -> callback.onLoadFailed(exOrError)
                    else -> callback.onLoadFailed(_loadingCancelledException)
                }
            }
        }
    }

    final override fun cleanup() {
        // Any failure while closing is ignored, and clearing the field afterwards makes a repeated
        // cleanup do nothing.
        _inputStream?.also(::closeQuietly)
        _inputStream = null
    }

    final override fun cancel() {
        _isCancelled.set(true)
    }

    final override fun getDataClass(): Class<InputStream> = InputStream::class.java

    final override fun getDataSource(): DataSource = DataSource.REMOTE
}
