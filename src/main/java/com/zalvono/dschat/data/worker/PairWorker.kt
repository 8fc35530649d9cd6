/*
 * Runs background jobs that start a push service, pair the account and exchange a share key, all
 * through one worker class whose job is chosen by an action string in its input data. Companion
 * functions enqueue one-time or periodic work, each with its own tag, policy and optional delay.
 * doWork reads the action, gets a component on the main thread, injects the four dependencies and
 * then dispatches. Pair outcomes feed back into the schedule: success cancels the delayed start
 * and stretches the periodic restart to 6 hours, while a failed pair shrinks it back to 15
 * minutes.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.exception.ChatNoRegisteredTokenException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.sylib.syapi.sns.SnsFlowHelper
import com.zalvono.sylibx.pushutil.common.PushUtil
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.firstOrNull

/**
 * A CoroutineWorker used to start the push service and handle the pairing process.
 *
 * The worker performs either an immediate pairing request or a periodic task to
 * (re)start the push service.
 *
 * Immediate chain:
 *  1. [pair]
 *  2. [exchangeSasKey]
 *
 * Periodic chain:
 *  1. initial start (attempt expedited)
 *  2. start delayed by 1m
 *  3. restart after 15m
 *  4. restart every 6h
 *
 * The periodic chain slows down after successful pairing and speeds up after a
 * pair failure.
 */
class PairWorker(context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters),
    IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {

    /**
     * The four injected fields are set only by component.inject in doWork, so no do* method may
     * run before injection; reading an unset lateinit field throws.
     */
    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _preferencesRepository: PreferencesRepository

    @Inject
    lateinit var _workManager: ChatWorkManager

    companion object {
        private const val TAG = "PairWorker"

        /**
         * Input-data keys read back in doWork; KEY_IS_INIT_PAIR is only written by pair, so other
         * actions read its default of false.
         */
        private const val KEY_ACTION = "action"
        private const val KEY_IS_INIT_PAIR = "is_initPair"

        private const val VALUE_ACTION_START_PUSH_SERVICE = "start_push_service"
        private const val VALUE_ACTION_PAIR = "action_pair"
        private const val VALUE_ACTION_EXCHANGE_SAS_KEY = "action_exchange_sas_key"
        private const val VALUE_ACTION_SCHEDULE_RESTART_PUSH_SERVICE = "schedule_restart_push_service"

        /**
         * Tags handed to ChatWorkManager; cancelAllWorksByTags later uses the delayed-start tag
         * and the periodic restart tag to withdraw that work.
         */
        private const val TAG_START_PUSH_SERVICE = "PairWorkerStartPushService"

        private const val TAG_START_DELAY_PUSH_SERVICE = "PairWorkerStartDelayPushService"

        private const val TAG_PAIR = "PairWorkerPair"

        private const val TAG_EXCHANGE_SAS_KEY = "PairWorkerExchangeSasKey"

        private const val TAG_SCHEDULE_RESTART_PUSH_SERVICE = "PairWorkerScheduleRestartPushService"

        /**
         * The fast period of 15 minutes is also WorkManager's minimum allowed interval for
         * periodic work, so the restart cannot be scheduled any faster.
         */
        private val DURATION_SCHEDULE_SLOW_RESTART_PUSH_SERVICE = 6.hours

        private val DURATION_SCHEDULE_FAST_RESTART_PUSH_SERVICE = 15.minutes

        private val DURATION_INITIAL_DELAY_PUSH_SERVICE = 1.minutes

        /**
         * Added after every pair attempt, whether it succeeds or is retried, so each retry waits
         * at least 5 seconds on top of WorkManager's backoff.
         */
        private val DURATION_PAIR_COOLDOWN = 5.seconds

        /** Start to pair; an initial pair unpairs everything first and replaces pending work. */
        fun pair(workManager: ChatWorkManager, isInitPair: Boolean = false) {
            // An initial pair uses REPLACE so a queued ordinary pair cannot hide the unpair-all
            // step; otherwise KEEP is passed so repeated calls while a pair is pending collapse
            // into one.
            workManager.enqueueOneTimeWork(
                PairWorker::class,
                tag = TAG_PAIR,
                existingPolicy = if (isInitPair) ExistingWorkPolicy.REPLACE else ExistingWorkPolicy.KEEP,
                data = Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_PAIR)
                    .putBoolean(KEY_IS_INIT_PAIR, isInitPair)
                    .build(),
            )
        }

        /** Start to share key. */
        fun exchangeSasKey(workManager: ChatWorkManager) {
            // KEEP is passed because doPair may request a key exchange on every successful pair,
            // and a pending exchange should not be duplicated.
            workManager.enqueueOneTimeWork(
                PairWorker::class,
                tag = TAG_EXCHANGE_SAS_KEY,
                existingPolicy = ExistingWorkPolicy.KEEP,
                data = Data.Builder().putString(KEY_ACTION, VALUE_ACTION_EXCHANGE_SAS_KEY).build(),
            )
        }

        /** Start immediately and also schedule its restart. */
        fun startPushServiceAndSchedule(workManager: ChatWorkManager) {
            // Three separate works are queued: an expedited start now, a second start one minute
            // later and the periodic restart. The delayed start uses REPLACE, so each call moves
            // it to one minute from now, and a successful pair cancels it.
            startPushService(workManager)
            startDelayPushService(workManager)
            scheduleInitialRestartPushService(workManager)
        }

        /** Stop to reschedule the periodic push auto-restart. */
        fun stopScheduleRestartPushService(workManager: ChatWorkManager) {
            // Only the periodic restart is cancelled; one-time starts that are already queued
            // still run.
            workManager.cancelAllWorksByTags(TAG_SCHEDULE_RESTART_PUSH_SERVICE)
        }

        /** Start immediately without a schedule. */
        private fun startPushService(workManager: ChatWorkManager) {
            enqueueStartPushService(workManager, TAG_START_PUSH_SERVICE, ExistingWorkPolicy.KEEP, isExpedited = true)
        }

        /** Start after [DURATION_INITIAL_DELAY_PUSH_SERVICE]. */
        private fun startDelayPushService(workManager: ChatWorkManager) {
            enqueueStartPushService(workManager, TAG_START_DELAY_PUSH_SERVICE, ExistingWorkPolicy.REPLACE, initialDelay = DURATION_INITIAL_DELAY_PUSH_SERVICE)
        }

        private fun enqueueStartPushService(
            workManager: ChatWorkManager,
            tag: String,
            existingPolicy: ExistingWorkPolicy,
            initialDelay: Duration? = null,
            isExpedited: Boolean = false,
        ) {
            workManager.enqueueOneTimeWork(
                PairWorker::class,
                tag = tag,
                existingPolicy = existingPolicy,
                data = Data.Builder().putString(KEY_ACTION, VALUE_ACTION_START_PUSH_SERVICE).build(),
                initialDelay = initialDelay,
                isExpedited = isExpedited,
            )
        }

        /** Schedule the periodic restart, keeping an existing schedule. */
        private fun scheduleInitialRestartPushService(workManager: ChatWorkManager) {
            // KEEP is used so that calling startPushServiceAndSchedule again does not reset a
            // schedule that a successful pair has already slowed to 6 hours.
            enqueueRestartPushService(workManager, DURATION_SCHEDULE_FAST_RESTART_PUSH_SERVICE, ExistingPeriodicWorkPolicy.KEEP)
        }

        private fun scheduleUpdateRestartPushService(workManager: ChatWorkManager, period: Duration) {
            // UPDATE changes the period of the existing periodic work in place, which is how pair
            // results switch between the 15-minute and 6-hour periods.
            enqueueRestartPushService(workManager, period, ExistingPeriodicWorkPolicy.UPDATE)
        }

        private fun enqueueRestartPushService(workManager: ChatWorkManager, period: Duration, existingPolicy: ExistingPeriodicWorkPolicy) {
            // initialDelay equals the period, so the first periodic run comes one full period
            // after enqueueing, for example 15 minutes, rather than at once.
            workManager.enqueuePeriodicWork(
                PairWorker::class,
                tag = TAG_SCHEDULE_RESTART_PUSH_SERVICE,
                period = period,
                existingPolicy = existingPolicy,
                data = Data.Builder().putString(KEY_ACTION, VALUE_ACTION_SCHEDULE_RESTART_PUSH_SERVICE).build(),
                initialDelay = period,
            )
        }
    }

    private val isInitPair: Boolean by casLazy {
        inputData.getBoolean(KEY_IS_INIT_PAIR, false)
    }

    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        // A missing or empty action ends the work with failure and no retry.
        if (action.isNullOrEmpty()) return Result.failure()

        // getComponent is called on the main thread; a null component also ends with failure,
        // before any injected field is touched.
        val component = withContext(Dispatchers.Main) {
            getComponent(this@PairWorker)
        } ?: return Result.failure()
        component.inject(this)

        return when (action) {
            VALUE_ACTION_START_PUSH_SERVICE -> doStartPushService() // never retry
            VALUE_ACTION_PAIR -> {
                // The cooldown runs after the result is computed, so the worker stays busy for
                // those 5 seconds before returning it.
                doPair().also { // retry
                    delay(DURATION_PAIR_COOLDOWN)
                }
            }

            VALUE_ACTION_EXCHANGE_SAS_KEY -> doExchangeSasKey() // retry
            VALUE_ACTION_SCHEDULE_RESTART_PUSH_SERVICE -> doScheduleRestartPushService() // never retry
            else -> Result.failure()
        }
    }

    private suspend fun doStartPushService() = withContext(Dispatchers.IO) {
        startPushServiceAfterGdprAgreed()
    }

    private suspend fun doPair() = withContext(Dispatchers.IO) {
        // Only an initial pair unpairs first; if unpairAll fails the whole attempt is retried, so
        // pairing never runs after a failed unpair.
        if (isInitPair && _accountManager.pairEntry.unpairAll().onFailure {
                LoggerUtil.e("PairWorker::unpairAll failed", it)
            }.isFailure
        ) {
            return@withContext Result.retry()
        }

        // Maps the pair outcome to a Result: both paired cases succeed, PairFailed retries, and a
        // thrown error retries unless it is the no-registered-token exception.
        _accountManager.pairEntry.pair().fold(
            onSuccess = { pairResult ->
                when (pairResult) {
                    SnsFlowHelper.PairResult.AlreadyPaired -> {
                        // When the account was already paired, a key exchange is queued only if no
                        // share key is stored yet; a fresh PairSuccess always queues one.
                        if (_preferencesHelper.getSasShareKey().isEmpty()) {
                            exchangeSasKey(_workManager)
                        }
                        markPairResultAsSuccess()
                    }

                    SnsFlowHelper.PairResult.PairSuccess -> {
                        exchangeSasKey(_workManager)
                        markPairResultAsSuccess()
                    }

                    SnsFlowHelper.PairResult.PairFailed -> {
                        LoggerUtil.e("PairWorker::doPair failed", IllegalStateException("Pair failed"))
                        // The periodic restart is sped up to 15 minutes before the retry is
                        // returned.
                        setFastPathScheduleRestartPushService()
                        Result.retry()
                    }
                }
            },
            onFailure = {
                if (it is ChatNoRegisteredTokenException) {
                    // Without a registered token the pair is not retried; instead an immediate
                    // push-service start is queued and this work fails.
                    startPushService(_workManager)
                    Result.failure()
                } else {
                    Result.retry()
                }
            },
        )
    }

    private fun markPairResultAsSuccess(): Result {
        // The delayed one-minute start is no longer needed once pairing succeeded, so it is
        // cancelled before the schedule is slowed.
        _workManager.cancelAllWorksByTags(TAG_START_DELAY_PUSH_SERVICE)
        setSlowPathScheduleRestartPushService()
        return Result.success()
    }

    private fun setFastPathScheduleRestartPushService() {
        scheduleUpdateRestartPushService(_workManager, DURATION_SCHEDULE_FAST_RESTART_PUSH_SERVICE)
    }

    private fun setSlowPathScheduleRestartPushService() {
        scheduleUpdateRestartPushService(_workManager, DURATION_SCHEDULE_SLOW_RESTART_PUSH_SERVICE)
    }

    private suspend fun doExchangeSasKey() = withContext(Dispatchers.IO) {
        runCatching {
            // Bridges the first value of the returned reactive source into the coroutine: the
            // value resumes it, an error resumes it with that exception, and cancelling the
            // coroutine disposes the subscription.
            val disposable = _accountManager.pairEntry.sendSasKeyExchange()
            withContext(Dispatchers.IO) {
                suspendCancellableCoroutine { continuation ->
                    val disposableObserver = disposable.firstOrError()
                        .subscribe({ continuation.resume(it) }) { continuation.resumeWithException(it) }

                    continuation.invokeOnCancellation { disposableObserver.dispose() }
                }
            }
        }.onFailure {
            // cancellation is propagated instead of being turned into a retry
            if (it is CancellationException) throw it
        }.fold(
            onSuccess = {
                Log.d(TAG, "sasKeyExchange success!")
                Result.success()
            },
            onFailure = {
                Log.e(TAG, "sasKeyExchange failed: ", it)
                Result.retry()
            },
        )
    }

    /**
     * The periodic restart does the same work as an immediate start.
     */
    private suspend fun doScheduleRestartPushService(): Result {
        return withContext(Dispatchers.IO) {
            startPushServiceAfterGdprAgreed()
        }
    }

    private suspend fun startPushServiceAfterGdprAgreed(): Result {
        // firstOrNull { it } suspends until the flow emits true; it yields null only if the flow
        // completes without ever emitting true, which ends the work with failure.
        val isGdprAgreed = _preferencesRepository
            .isGdprAgreedStateFlow()
            .firstOrNull { it }

        if (isGdprAgreed == null) {
            return Result.failure()
        }

        // The push service is started only after agreement has been seen, and that path always
        // returns success.
        PushUtil.startPushService(applicationContext)
        return Result.success()
    }
}
