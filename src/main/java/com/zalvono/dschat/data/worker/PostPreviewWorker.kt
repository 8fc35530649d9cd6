/*
 * Prefetches a channel's latest posts in the background under WorkManager. The companion enqueues
 * one job per channel, carrying an action string and the channel id. When the job runs, doWork
 * checks the action, gets a worker component on the main thread and injects the fields. Only after
 * that does it switch to IO. There it checks the user's preview mode and the current network type
 * before it awaits the Rx post request. Injection must come first, because every later step reads
 * the lateinit fields.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.ConnectionStateManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.network.NetworkType
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.ui.state.notification.PostPreviewMode
import com.zalvono.dschat.util.workmanager.ChatConstraints
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PostPreviewWorker(context: Context, workerParameters: WorkerParameters) : CoroutineWorker(context, workerParameters), IComponentProvider.Direct<ListenableWorker, IWorkerComponent> {

    companion object {
        private const val TAG = "PostPreviewWorker"
        private const val KEY_CHANNEL_ID = "channel_id"
        private const val KEY_ACTION = "action"
        private const val VALUE_ACTION_PREFETCH_POST = "action_prefetch_post"
        private const val LOAD_COUNT = 40

        /**
         * The unique name includes the channel id and uses REPLACE, so enqueuing channel 7 twice
         * replaces the existing "PostPreviewWorker_7" job instead of adding a second one.
         */
        fun prefetchPostList(workManager: ChatWorkManager, channelId: Int) {
            val inputData = Data.Builder()
                .putString(KEY_ACTION, VALUE_ACTION_PREFETCH_POST)
                .putInt(KEY_CHANNEL_ID, channelId)
                .build()
            val conditions = ChatConstraints(isStatusComplete = true)
            workManager.enqueueOneTimeWork(PostPreviewWorker::class, "PostPreviewWorker_$channelId", ExistingWorkPolicy.REPLACE, inputData, constraints = conditions)
        }
    }

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _connectionStateManager: ConnectionStateManager

    @Inject
    lateinit var _connectStatusRepository: ConnectStatusRepository

    private val componentProvider = WorkerComponentProvider()

    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        // A missing or empty action fails at once, before any injection takes place.
        if (action.isNullOrEmpty()) return Result.failure()

        // If no component is returned, the worker fails before anything reads the uninjected
        // lateinit fields.
        val component = withContext(Dispatchers.Main) {
            getComponent(this@PostPreviewWorker)
        } ?: return Result.failure()
        component.inject(this)

        return when (action) {
            VALUE_ACTION_PREFETCH_POST -> doPrefetchPostList()
            else -> Result.failure()
        }
    }

    private suspend fun doPrefetchPostList(): Result {
        return withContext(Dispatchers.IO) {
            // When preferences or the network rule out prefetching, the job reports success rather
            // than failure.
            if (!isAllowPrefetchPostList()) {
                return@withContext Result.success()
            } else {
                return@withContext fetchParentPostList()
            }
        }
    }

    private suspend fun fetchParentPostList(): Result {
        return runCatching {
            // The call passes no anchor post and asks for LOAD_COUNT (40) posts. Reading channelId
            // here, inside runCatching, means a missing id becomes a logged failure.
            val request = _accountManager.postEntry.fetchParentPostListAndResetDb(
                postId = null,
                channelId = channelId,
                prevCount = LOAD_COUNT
            )
            // Waits for the first emission of the request, disposing it when cancelled
            withContext(Dispatchers.IO) {
                // Bridges the Rx request into the coroutine. firstOrError resumes with the first
                // emission, or with an error if the source completes empty. Coroutine cancellation
                // disposes the subscription.
                suspendCancellableCoroutine<List<ChatPostEntity>> { cont ->
                    val disposable = request.firstOrError().subscribe(
                        { cont.resume(it) },
                        { cont.resumeWithException(it) }
                    )
                    cont.invokeOnCancellation { disposable.dispose() }
                }
            }
        }.onFailure {
            // Cancellation is rethrown so the coroutine's cancellation still propagates. Any other
            // error is logged, and getOrDefault turns it into Result.failure().
            if (it is CancellationException) throw it
            Log.e(TAG, "fetchParentPostList failed", it)
        }.map {
            Result.success()
        }.getOrDefault(Result.failure())
    }

    /**
     * The checks run in order. CLOSE refuses, ONLY_WIFI refuses on any network other than WIFI,
     * and NO_SUPPORT refuses in every mode. For example, ONLY_WIFI on WIFI returns true.
     */
    private fun isAllowPrefetchPostList(): Boolean {
        val viewImageType = _preferencesHelper.getPostPreviewMode()
        val networkType = _connectionStateManager.currentNetworkType
        //CLOSE 直接返回
        if (viewImageType == PostPreviewMode.CLOSE) return false
        //ONLY_WIFI 並且網路不是Wifi時 直接返回
        if (viewImageType == PostPreviewMode.ONLY_WIFI && networkType != NetworkType.WIFI) return false
        //網路是NO_SUPPORT直接返回
        if (networkType == NetworkType.NO_SUPPORT) return false
        return true
    }

    /**
     * Delegates to WorkerComponentProvider.
     */
    override fun injectComponentTo(bind: ListenableWorker) {
        componentProvider.injectComponentTo(bind)
    }

    override fun getComponent(bind: ListenableWorker): IWorkerComponent? {
        return componentProvider.getComponent(bind)
    }

    /**
     * Read lazily on first use. A missing key makes requireNotNull throw IllegalArgumentException.
     */
    private val channelId by casLazy {
        requireNotNull(inputData.getIntOrNull(KEY_CHANNEL_ID)) {}
    }
}
