/*
 * Runs as a WorkManager job that either re-establishes the server link or refetches initial data
 * after the socket is up, chosen by the action string in its input data. The companion's reconnect
 * and fetchDataAfterSocketInit enqueue the job with that action, and stopSync cancels both tags.
 * doWork injects dependencies first, then branches. The reconnect path runs the check-link API
 * chain with a short retry on ConnectException, then connects the socket and marks the connect
 * status; unless the error is alertable, it falls back to a relink without check link. The fetch
 * path refetches init data, narrowing each retry to the API names that failed, then signals init
 * done or disconnects the socket.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.MeetEntry
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.exception.FetchInitDataException
import com.zalvono.dschat.data.exception.IActivityAlertableException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.connectstatus.ApiConnectStatus
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.workmanager.ChatConstraints
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import java.net.ConnectException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Fetch all of the resources from server required when socket connected.
 * - Auth deciders (check_link, query_all, login_admin_compound, etc)
 * - Init data (user, team, channel, tab, etc)
 */
class SyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters),
    IComponentProvider.Direct<ListenableWorker, IWorkerComponent> {

    companion object {
        private const val TAG = "SyncWorker"

        private const val KEY_ACTION = "action"

        private const val VALUE_ACTION_RECONNECT = "action_reconnect"
        private const val TAG_RECONNECT = "SyncWorkerReconnect"
        // retry reconnect check link if connection is not available yet (and ConnectionException happened)
        private const val MAX_CHECK_LINK_RETRY_TIMES = 1
        /**
         * Waited before each retry and again before the final give-up check. With one retry, a
         * check link that keeps hitting ConnectException makes two attempts and waits about 2
         * seconds in all.
         */
        private val DELAY_RETRY_CHECK_LINK = 1.toDuration(DurationUnit.SECONDS)

        // retry fetching init data when FetchInitDataException happened
        private const val VALUE_ACTION_FETCH_DATA = "action_fetch_data"
        private const val TAG_FETCH_DATA = "SyncWorkerFetchData"
        /**
         * Counts retries after the first attempt, so up to six fetches run. Each retry is preceded
         * by a 1 second delay, and a failure on the last retry still waits once more before
         * returning.
         */
        private const val MAX_FETCH_DATA_RETRY_TIMES = 5
        private val DELAY_RETRY_FETCH_DATA = 1.toDuration(DurationUnit.SECONDS)

        // clear relay records before relink
        private const val KEY_IS_CLEAR_RELAY_RECORD = "is_clear_relay_record"

        /**
         * Enqueues the reconnect action under TAG_RECONNECT with REPLACE. The relay flag travels
         * in the input data and is read by _isClearRelayRecord only when relink runs.
         */
        fun reconnect(workManager: ChatWorkManager, isClearRelayRecordOnRelink: Boolean = false) {
            val workData = Data.Builder()
                .putString(KEY_ACTION, VALUE_ACTION_RECONNECT)
                .putBoolean(KEY_IS_CLEAR_RELAY_RECORD, isClearRelayRecordOnRelink)
                .build()
            workManager.enqueueOneTimeWork(
                SyncWorker::class,
                TAG_RECONNECT,
                ExistingWorkPolicy.REPLACE,
                workData,
                constraints = ChatConstraints(requireValidatedNetwork = false),
            )
        }

        /**
         * Enqueues the fetch action as expedited work. It carries no relay flag, so
         * _isClearRelayRecord would read false for it.
         */
        fun fetchDataAfterSocketInit(workManager: ChatWorkManager) {
            val workData = Data.Builder()
                .putString(KEY_ACTION, VALUE_ACTION_FETCH_DATA)
                .build()
            workManager.enqueueOneTimeWork(
                SyncWorker::class,
                TAG_FETCH_DATA,
                ExistingWorkPolicy.REPLACE,
                workData,
                constraints = ChatConstraints(requireValidatedNetwork = false),
                isExpedited = true,
            )
        }

        /**
         * Cancels both kinds of sync work by tag, whichever is pending or running.
         */
        fun stopSync(workManager: ChatWorkManager) {
            workManager.cancelAllWorksByTags(TAG_RECONNECT, TAG_FETCH_DATA)
        }
    }

    /**
     * Every lateinit field here is filled by component.inject in doWork. Reading one before that
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var _apiManager: ApiManager

    @Inject
    lateinit var _workManager: ChatWorkManager

    @Inject
    lateinit var _connectStatusRepository: ConnectStatusRepository

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _meetEntry: MeetEntry

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    /**
     * Evaluated from inputData once, on first access; it is false when the key is absent.
     */
    private val _isClearRelayRecord by casLazy { inputData.getBoolean(KEY_IS_CLEAR_RELAY_RECORD, false) }

    /**
     * Backs getComponent and injectComponentTo at the end of the class.
     */
    private val componentProvider = WorkerComponentProvider()

    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        // A missing or empty action fails the job outright instead of asking WorkManager to retry.
        if (action.isNullOrEmpty()) return Result.failure()

        // get component in UI thread
        val component = withContext(Dispatchers.Main) { getComponent(this@SyncWorker) }
            ?: return Result.failure()
        // Must run before the dispatch below, because both action paths read the injected fields.
        component.inject(this@SyncWorker)

        // Any unrecognised action string fails the job.
        return when (action) {
            VALUE_ACTION_RECONNECT -> doReconnect()
            VALUE_ACTION_FETCH_DATA -> doRetryFetchDataAfterSocketInit()
            else -> Result.failure()
        }
    }

    private suspend fun doReconnect(): Result = withContext(Dispatchers.IO) {
        // Without stored login data there is nothing to reconnect, so the job fails before the
        // connect status is touched.
        if (_preferencesHelper.getLoginData() == null) return@withContext Result.failure()

        // clear 登入失敗狀態
        _connectStatusRepository.apiConnectStatus = ApiConnectStatus.Connecting

        // Launched as a child of this withContext scope, so the URL fetch runs alongside the check
        // link, and doReconnect does not return until it finishes too.
        launchFetchAndSaveMeetHostUrlIfNeeded(this)

        // socket connect 需要 check link 通過
        when (val status = tryCheckLink(maxRetryTimes = MAX_CHECK_LINK_RETRY_TIMES)) {
            is ReconnectStatus.Pass -> Result.success()
            is ReconnectStatus.Failed -> {
                // 如果有重要錯誤，直接blocking
                updateFatalConnectStatusIfNeeded(ex = status.ex) {
                    // 如果不在blocking的清單內，relink
                    relink()
                }
                // Returned after the fatal check or the relink either way; the relink's outcome is
                // reported only through the connect status.
                Result.failure()
            }
        }
    }

    private fun launchFetchAndSaveMeetHostUrlIfNeeded(coroutineScope: CoroutineScope) {
        // Skips the fetch when a URL is already stored. A failed fetch leaves the preference
        // empty, so the next reconnect tries again.
        if (_preferencesHelper.getMeetHostUrl().isNotEmpty()) return

        coroutineScope.launch {
            _meetEntry.fetchMeetHostUrl().getOrNull()?.let { url ->
                _preferencesHelper.setMeetHostUrl(url.toString())
            }
        }
    }

    /**
     * Only ConnectException is retried; any other error returns at once. With maxRetryTimes = 1,
     * attempt one fails with ConnectException, the method waits 1s and the counter goes from 0 to
     * 1 before attempt two. If that also fails with ConnectException, it waits 1s again and
     * returns that Failed.
     */
    private suspend fun tryCheckLink(maxRetryTimes: Int): ReconnectStatus {
        var recentFailed: ReconnectStatus
            = ReconnectStatus.Failed(ex = IllegalStateException("Check link failed without any try"))

        var currentTriedTimes = 0
        if (maxRetryTimes < currentTriedTimes) return recentFailed

        // try to fetch all APIs
        var fetchResult = connectAndPrepareData(isNeedCheckLink = true)
        if (fetchResult.isSuccess) return ReconnectStatus.Pass

        // A failed kotlin.Result carries its exception, so requireNotNull only guards that
        // contract.
        var lastError = requireNotNull(fetchResult.exceptionOrNull()) { "Exception should not be null when failure" }
        Log.e(TAG, "tryCheckLink retried $currentTriedTimes failed: ", lastError)

        recentFailed = ReconnectStatus.Failed(lastError)
        if (lastError !is ConnectException) return recentFailed

        // The loop exits only through one of its returns.
        while (true) {
            delay(DELAY_RETRY_CHECK_LINK)
            if (currentTriedTimes == maxRetryTimes) {
                return recentFailed
            }
            currentTriedTimes++
            fetchResult = connectAndPrepareData(isNeedCheckLink = true)
            if (fetchResult.isSuccess) {
                return ReconnectStatus.Pass
            }

            lastError = requireNotNull(fetchResult.exceptionOrNull()) { "Exception should not be null when failure" }
            Log.e(TAG, "tryCheckLink retried $currentTriedTimes failed: ", lastError)
            recentFailed = ReconnectStatus.Failed(lastError)
            if (lastError !is ConnectException) return recentFailed
        }
        // won't reach here.
    }

    /**
     * Fallback path: it optionally clears relay records, then repeats the connect sequence without
     * the check-link step. On failure it publishes an Error status; on success
     * connectAndPrepareData has already marked the status Connected.
     */
    private suspend fun relink() {
        if (_isClearRelayRecord) {
            RelayUtil.clearAllRelayRecords()
        }
        connectAndPrepareData(isNeedCheckLink = false).onFailure { ex ->
            Log.e(TAG, "relink failed: ", ex)
            markLinkCheckedWithFailed(ApiConnectStatus.Error(ex))
        }
    }

    /**
     * Wraps the API chain in a Result while letting cancellation propagate. coroutineScope waits
     * for the three launched children, so callers resume only after the admin settings fetch,
     * socket connect and status update finish. An exception in any child fails the whole scope
     * instead of the returned Result.
     */
    private suspend fun connectAndPrepareData(isNeedCheckLink: Boolean): kotlin.Result<Unit> = coroutineScope {
        // doNetworkRequest, cancellation is rethrown
        val result = try {
            fetchAllApisAndUserData(isNeedCheckLink)
            kotlin.Result.success(Unit)
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the worker is not turned into an ordinary failed Result.
            throw e
        } catch (e: Throwable) {
            kotlin.Result.failure(e)
        }

        if (result.isSuccess) {
            // These three run concurrently and only after the whole API chain succeeded.
            launch { _accountManager.fetchAndSaveMeetAdminSettings() }
            launch { connectSocket() }
            launch { markLinkCheckedWithConnected() }
        }
        result
    }

    private suspend fun fetchAllApisAndUserData(isNeedCheckLink: Boolean) {
        // Builds a chain where each stage calls the next API in order, triggered by the previous
        // emission. The value each map produces is ignored by the following step. When
        // isNeedCheckLink is false, the sendCheckLink stage is left out.
        val apiStepRequestsObs = _accountManager.fetchQueryAll().map {
            _apiManager.checkChatApi()
        }.run {
            if (isNeedCheckLink) map { _accountManager.sendCheckLink() } else this
        }.flatMap {
            _accountManager.fetchUserLoginAdminCompound()
        }

        // wait for the first item or error on IO, dispose the subscription on cancellation
        withContext(Dispatchers.IO) {
            // Resumes with the first item or the chain's error; firstOrError errors with
            // NoSuchElementException if the chain completes empty. Cancelling the coroutine
            // disposes the subscription so it does not outlive the worker.
            suspendCancellableCoroutine<Any?> { cont ->
                val disposable = apiStepRequestsObs.firstOrError().subscribe(
                    { cont.resume(it) },
                    { cont.resumeWithException(it) },
                )
                cont.invokeOnCancellation { disposable.dispose() }
            }
        }
    }

    private suspend fun connectSocket() {
        _accountManager.socketEntry
            .connect()
    }

    private fun markLinkCheckedWithConnected() {
        // check link connected
        _connectStatusRepository.apiConnectStatus = ApiConnectStatus.Connected
    }

    /**
     * Publishes the given error to the repository that tracks the connect status.
     */
    private fun markLinkCheckedWithFailed(errorStatus: ApiConnectStatus.Error) {
        _connectStatusRepository.apiConnectStatus = errorStatus
    }

    /**
     * On success, the socket side is told that init data is ready. Once the retries are used up,
     * the socket is disconnected and the job fails.
     */
    private suspend fun doRetryFetchDataAfterSocketInit(): Result = withContext(Dispatchers.IO) {
        val fetchAllDataStatus = tryFetchDataAfterSocketInit(MAX_FETCH_DATA_RETRY_TIMES)
        when (fetchAllDataStatus) {
            FetchDataStatus.Pass -> {
                _accountManager.socketEntry.emitInitDone()
                Result.success()
            }
            is FetchDataStatus.Failed -> {
                LoggerUtil.e("SyncWorker::doRetryFetchDataAfterSocketInit failed after retry: ", fetchAllDataStatus.ex)
                _accountManager.socketEntry.disconnect()
                Result.failure()
            }
        }
    }

    /**
     * Result of the check-link attempts; Failed keeps the last error for the fatal check in
     * doReconnect.
     */
    private sealed interface ReconnectStatus {
        data object Pass : ReconnectStatus
        data class Failed(val ex: Throwable) : ReconnectStatus
    }

    /**
     * Pass doubles as the first-attempt marker: handing it to doFetchAllInitData requests every
     * category.
     */
    private sealed interface FetchDataStatus {
        // init complete
        data object Pass : FetchDataStatus
        // is failed
        data class Failed(
            val ex: Throwable,
            val failedApiSet: Set<String>,
        ) : FetchDataStatus
    }

    /**
     * Only FetchInitDataException is retried, and each retry refetches only the names in the
     * newest exception's failedApiSet. For example, if the first full fetch fails with a set
     * holding the user and channel names, the next attempt passes true only for those two flags.
     * Any other exception type ends the loop with an empty set.
     */
    private suspend fun tryFetchDataAfterSocketInit(maxRetryTimes: Int): FetchDataStatus {
        var recentFailed: FetchDataStatus = FetchDataStatus.Pass

        var currentTriedTimes = 0
        if (maxRetryTimes < currentTriedTimes) return recentFailed

        // try to fetch all APIs
        var fetchAllDataResult = doFetchAllInitData(recentFailed)
        if (fetchAllDataResult.isSuccess) return FetchDataStatus.Pass

        var lastError = requireNotNull(fetchAllDataResult.exceptionOrNull()) { "Exception should not be null when failure" }
        Log.e(TAG, "tryFetchDataAfterSocketInit retried $currentTriedTimes failed: ", lastError)

        // failedApiSet stays empty unless the error is a FetchInitDataException; in that case the
        // loop below reuses its set.
        recentFailed = FetchDataStatus.Failed(
            ex = lastError,
            failedApiSet = (lastError as? FetchInitDataException)?.failedApiSet ?: emptySet(),
        )
        if (lastError !is FetchInitDataException) return recentFailed

        while (true) {
            delay(DELAY_RETRY_FETCH_DATA)
            // Checked after the delay, so giving up also costs one wait.
            if (currentTriedTimes == maxRetryTimes) return recentFailed

            currentTriedTimes++
            fetchAllDataResult = doFetchAllInitData(recentFailed)
            if (fetchAllDataResult.isSuccess) {
                return FetchDataStatus.Pass
            }

            lastError = requireNotNull(fetchAllDataResult.exceptionOrNull()) { "Exception should not be null when failure" }
            Log.e(TAG, "tryFetchDataAfterSocketInit retried $currentTriedTimes failed: ", lastError)

            // Takes the newest set so that the next retry narrows to what is still failing.
            if (lastError is FetchInitDataException) {
                recentFailed = FetchDataStatus.Failed(ex = lastError, failedApiSet =  lastError.failedApiSet)
                continue
            }
            // A non-retryable error ends the retries, even if earlier attempts failed with a
            // narrower set.
            return FetchDataStatus.Failed(ex = lastError, failedApiSet = emptySet())
        }
    }

    /**
     * Turns a status into fetchAllInitData flags. Pass sets every flag; Failed sets only the flags
     * whose API name is in failedApiSet, so an empty set yields all-false flags.
     */
    private suspend fun doFetchAllInitData(status: FetchDataStatus): kotlin.Result<Unit> {
        return when (status) {
            is FetchDataStatus.Failed -> {
                val apiSet = status.failedApiSet
                val isFetchUser = apiSet.contains("SYNO.ChatPlus.User")
                val isFetchTeam = apiSet.contains("SYNO.ChatPlus.Team")
                val isFetchChannel = apiSet.contains("SYNO.ChatPlus.Channel")
                val isFetchSticker = apiSet.contains("SYNO.ChatPlus.Sticker")
                val isFetchPermission = apiSet.contains("SYNO.ChatPlus.Permission")
                val isFetchBookmark = apiSet.contains("SYNO.ChatPlus.Post.Bookmark")
                val isFetchChannelTab = apiSet.contains("SYNO.ChatPlus.Channel.Tab")
                val isFetchGroup = apiSet.contains("SYNO.ChatPlus.Group")
                _accountManager.fetchAllInitData(
                    isFetchUser,
                    isFetchTeam,
                    isFetchChannel,
                    isFetchSticker,
                    isFetchPermission,
                    isFetchBookmark,
                    isFetchChannelTab,
                    isFetchGroup,
                )
            }
            FetchDataStatus.Pass -> {
                _accountManager.fetchAllInitData(
                    isFetchUser = true,
                    isFetchTeam = true,
                    isFetchChannel = true,
                    isFetchSticker = true,
                    isFetchPermission = true,
                    isFetchBookmark = true,
                    isFetchChannelTab = true,
                    isFetchGroup = true,
                )
            }
        }
    }

    /**
     * Alertable exceptions are published as an Error status and skip the fallback; other errors
     * run onNoFatalAction. Being inline lets the suspend relink be called from the lambda.
     */
    private inline fun updateFatalConnectStatusIfNeeded(
        ex: Throwable,
        onNoFatalAction: (Throwable) -> Unit = {},
    ) {
        if (ex is IActivityAlertableException) {
            markLinkCheckedWithFailed(ApiConnectStatus.Error(ex))
        } else {
            onNoFatalAction.invoke(ex)
        }
    }

    /**
     * Delegates to componentProvider; doWork calls this on the main dispatcher and fails the job
     * on null.
     */
    override fun getComponent(bind: ListenableWorker): IWorkerComponent? {
        return componentProvider.getComponent(bind)
    }

    /**
     * Delegates to componentProvider as well.
     */
    override fun injectComponentTo(bind: ListenableWorker) {
        return componentProvider.injectComponentTo(bind)
    }
}
