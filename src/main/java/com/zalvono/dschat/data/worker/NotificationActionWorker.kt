/*
 * Runs notification actions in the background through WorkManager: snoozing notifications,
 * replying to a post, clearing a thread's notification, and periodically clearing read
 * notifications. The companion functions enqueue work whose input Data carries an action string
 * plus channel, post and thread ids. doWork reads the action, injects dependencies from the worker
 * component on the main thread, then dispatches to a handler that runs on Dispatchers.IO. Snooze
 * and reply outcomes are shown to the user through the push notification helper and mapped to
 * success or failure.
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
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.workmanager.ChatConstraints
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The component-provider interface is implemented by delegation to WorkerComponentProvider, which
 * supplies the getComponent call used in doWork.
 */
class NotificationActionWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters),
    IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {

    /**
     * Set only by the inject call in doWork; reading any of these three fields before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _pushNotificationHelper: PushNotificationHelper

    /**
     * Required for the snooze, reply and thread-clear actions; if the key is missing,
     * requireNotNull throws IllegalArgumentException when this is first read.
     */
    private val _channelId: Int by casLazy {
        requireNotNull(inputData.getIntOrNull(KEY_CHANNEL_ID)) {}
    }

    private val _postId: Long by casLazy {
        requireNotNull(inputData.getLongOrNull(KEY_POST_ID)) {}
    }

    /**
     * Optional, so this is null when the key is absent from the input.
     */
    private val _threadId: Long? by casLazy {
        inputData.getLongOrNull(KEY_THREAD_ID)
    }

    /**
     * Only reply requests put this key, so only the reply path may read it.
     */
    private val _replyMessage: String by casLazy {
        requireNotNull(inputData.getString(KEY_REPLY_MESSAGE)) {}
    }

    /**
     * Work fails without retry when the action is missing or empty, when no component is
     * available, or when the action string is not one of the four known values.
     */
    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        if (action.isNullOrEmpty()) {
            return Result.failure()
        }

        // The component is resolved on the main thread
        withContext(Dispatchers.Main) {
            getComponent(this@NotificationActionWorker)
        }?.also {
            it.inject(this)
        } ?: return Result.failure()

        return when (action) {
            VALUE_ACTION_SNOOZE -> doSnooze()
            VALUE_ACTION_REPLY -> doReply()
            VALUE_ACTION_CLEAR_THREAD_NOTIFICATION -> doClearThreadNotification()
            VALUE_ACTION_CLEAR_READ_NOTIFICATION -> doClearReadNotification()
            else -> Result.failure()
        }
    }

    private suspend fun doSnooze(): Result {
        return withContext(Dispatchers.IO) {
            try {
                // The Boolean from the snooze request decides both the message shown and the
                // worker result.
                showSnoozeResult(_accountManager.userEntry.sendSetPreferenceSnooze(DEFAULT_SNOOZE_TIME).oneshotAwait())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "doSnooze failed: ", e)
                showSnoozeResult(false)
            }
        }
    }

    private suspend fun doReply(): Result {
        return withContext(Dispatchers.IO) {
            // A zero channel id or an empty message fails the work without posting anything and
            // without showing a reply result.
            if (_channelId == 0 || _replyMessage.isEmpty()) return@withContext Result.failure()

            try {
                // The thread id goes through orZero, so a reply without a thread is created with
                // thread id 0.
                val tmpPost = _accountManager.postEntry.createTempPost(
                    _channelId,
                    _threadId.orZero(),
                    _replyMessage,
                    "normal"
                )
                // The steps run in order: send the post to the server, then mark the channel as
                // viewed. The reply result depends only on post.isCreated(); viewChannel's Result
                // is ignored, so a failed view is logged but does not fail the reply.
                val post = createServerPost(tmpPost)
                viewChannel(_channelId)
                showReplyResult(post.isCreated())
            } catch (e: Exception) {
                LoggerUtil.e("createTempPost() failed: ", e)
                showReplyResult(false)
            }
        }
    }

    /**
     * Any failure of the create request propagates to doReply's catch, which shows a failed reply.
     */
    @Throws(Exception::class)
    private suspend fun createServerPost(tmpPost: ChatPostEntity): ChatPostEntity {
        return _accountManager.postEntry.sendCreatePost(tmpPost).oneshotAwait()
    }

    /**
     * Wraps the view request in kotlin.Result so that callers are not thrown at; only cancellation
     * escapes, and failures are logged through onFailure.
     */
    private suspend fun viewChannel(channelId: Int): kotlin.Result<Long> {
        return try {
            kotlin.Result.success<Long>(_accountManager.channelEntry.sendViewChannel(channelId, true).oneshotAwait())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            kotlin.Result.failure<Long>(e)
        }.onFailure {
            LoggerUtil.e("viewChannel() failed: ", it)
        }
    }

    /**
     * Always reports success; _threadId may be null here, and that null is passed straight to
     * clearThreadNotification.
     */
    private suspend fun doClearThreadNotification(): Result {
        return withContext(Dispatchers.IO) {
            _pushNotificationHelper.clearThreadNotification(_channelId, _threadId)
            Result.success()
        }
    }

    private suspend fun doClearReadNotification(): Result {
        return withContext(Dispatchers.IO) {
            _pushNotificationHelper.clearReadNotification()
            Result.success()
        }
    }

    /**
     * Shows the outcome notification before returning; a false value maps to Result.failure(),
     * which WorkManager does not retry.
     */
    private fun showSnoozeResult(isSucceed: Boolean): Result {
        _pushNotificationHelper.showSnoozeResult(isSucceed, _channelId, _postId, _threadId)
        return if (isSucceed) Result.success() else Result.failure()
    }

    private fun showReplyResult(isSucceed: Boolean): Result {
        _pushNotificationHelper.showReplyResult(isSucceed, _channelId, _postId, _threadId, _replyMessage)
        return if (isSucceed) Result.success() else Result.failure()
    }

    companion object {
        /**
         * Used only as the Log tag in doSnooze.
         */
        private const val TAG = "NotificationActionWorker"

        private const val KEY_ACTION = "action"

        /**
         * Input keys shared by the enqueue functions below and by the lazy readers above.
         */
        private const val KEY_CHANNEL_ID = "channel_id"
        private const val KEY_POST_ID = "post_id"
        private const val KEY_THREAD_ID = "thread_id"
        private const val KEY_REPLY_MESSAGE = "reply_message"

        /**
         * Matched exactly by the when expression in doWork.
         */
        private const val VALUE_ACTION_REPLY = "action_reply"
        private const val VALUE_ACTION_SNOOZE = "action_snooze"
        private const val VALUE_ACTION_CLEAR_THREAD_NOTIFICATION = "action_clear_thread_notification"
        private const val VALUE_ACTION_CLEAR_READ_NOTIFICATION = "action_clear_read_notification"

        private const val TAG_SCHEDULE_CLEAR_READ_NOTIFICATION = "NotificationActionWorkerScheduleClearReadNotification"

        private const val TAG_CLEAR_NOTIFICATION = "NotificationActionWorkerClearNotification"
        private const val TAG_SNOOZE = "NotificationActionWorkerSnooze"
        private const val TAG_REPLY = "NotificationActionWorkerReply"

        /**
         * The length of the snooze, passed to sendSetPreferenceSnooze: one hour.
         */
        private val DEFAULT_SNOOZE_TIME = 1.toDuration(DurationUnit.HOURS)
        /**
         * Fifteen minutes, which is WorkManager's minimum interval for periodic work.
         */
        private val DURATION_CLEAR_READ_NOTIFICATION = 15.toDuration(DurationUnit.MINUTES)

        fun snooze(workManager: ChatWorkManager, channelId: Int, postId: Long, threadId: Long?) {
            // APPEND_OR_REPLACE queues this request behind pending work under the same tag, and
            // starts a new chain when the previous one failed or was cancelled.
            workManager.enqueueOneTimeWork(
                name = NotificationActionWorker::class,
                tag = TAG_SNOOZE,
                existingPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
                data = Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_SNOOZE)
                    .putInt(KEY_CHANNEL_ID, channelId)
                    .putLong(KEY_POST_ID, postId)
                    .putNotNullLong(KEY_THREAD_ID, threadId)
                    .build()
            )
        }

        /**
         * Uses the same append-or-replace policy as snooze, so replies enqueued under TAG_REPLY
         * run one after another.
         */
        fun reply(workManager: ChatWorkManager, channelId: Int, postId: Long, threadId: Long?, message: String) {
            workManager.enqueueOneTimeWork(
                name = NotificationActionWorker::class,
                tag = TAG_REPLY,
                existingPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
                data = Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_REPLY)
                    .putInt(KEY_CHANNEL_ID, channelId)
                    .putLong(KEY_POST_ID, postId)
                    .putNotNullLong(KEY_THREAD_ID, threadId)
                    .putString(KEY_REPLY_MESSAGE, message)
                    .build()
            )
        }

        /**
         * With APPEND, if earlier work under this tag fails or is cancelled, this request is
         * failed or cancelled with it rather than starting a new chain.
         */
        fun clearThreadNotification(workManager: ChatWorkManager, channelId: Int, threadId: Long?) {
            workManager.enqueueOneTimeWork(
                name = NotificationActionWorker::class,
                tag = TAG_CLEAR_NOTIFICATION,
                existingPolicy = ExistingWorkPolicy.APPEND,
                data = Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_CLEAR_THREAD_NOTIFICATION)
                    .putInt(KEY_CHANNEL_ID, channelId)
                    .putNotNullLong(KEY_THREAD_ID, threadId)
                    .build(),
                constraints = ChatConstraints(false)
            )
        }

        /**
         * CANCEL_AND_REENQUEUE cancels any existing periodic work with this name on every call and
         * enqueues a fresh request; its input carries only the action.
         */
        fun scheduleClearReadNotification(workManager: ChatWorkManager) {
            workManager.enqueuePeriodicWork(
                NotificationActionWorker::class,
                TAG_SCHEDULE_CLEAR_READ_NOTIFICATION,
                DURATION_CLEAR_READ_NOTIFICATION,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_CLEAR_READ_NOTIFICATION)
                    .build(),
                constraints = ChatConstraints(false)
            )
        }
    }
}
