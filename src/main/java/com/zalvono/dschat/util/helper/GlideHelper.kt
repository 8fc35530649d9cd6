package com.zalvono.dschat.util.helper

import android.content.Context
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Helper for clearing Glide image caches.
 */
object GlideHelper {
    /**
     * clear memory cache directly
     */
    fun clearMemoryDirectly(context: Context) {
        // Runs on the caller's thread. Glide requires memory clearing on the main thread, and a
        // wrong-thread error is swallowed by runCatching.
        internalClearMemory(context)
    }

    /**
     * clear disk cache directly
     */
    fun clearDiskCacheDirectly(context: Context) {
        // Runs on the caller's thread, and Glide requires disk clearing off the main thread.
        internalClearDiskCache(context)
    }

    /**
     * clear memory caches in main thread
     */
    suspend fun clearMemory(context: Context) {
        withContext(Dispatchers.Main) {
            internalClearMemory(context)
        }
    }

    /**
     * clear disk caches in IO thread
     */
    suspend fun clearDiskCache(context: Context) {
        withContext(Dispatchers.IO) {
            internalClearDiskCache(context)
        }
    }

    /**
     * Clear memory caches in main thread
     * and clear disk caches in IO thread.
     */
    suspend fun clearMemoryAndDiskCache(context: Context) =
        coroutineScope {
            // Both clears run concurrently on their own dispatchers, and coroutineScope returns
            // only after both finish.
            launch { clearMemory(context) }
            launch { clearDiskCache(context) }
        }

    internal fun internalClearMemory(context: Context) {
        runCatching {
            Glide.get(context).clearMemory()
        }
    }

    internal fun internalClearDiskCache(context: Context) {
        runCatching {
            Glide.get(context).clearDiskCache()
        }
    }
}
