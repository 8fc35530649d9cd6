/*
 * Hands an incoming one-on-one call from a push message to a foreground service through
 * WorkManager. The companion's startIncomingCall checks the caller uid and meeting id, then packs
 * them with the push type (as JSON) into the worker's input data. doWork checks the action,
 * injects dependencies and sends the start-call action to doStartIncomingCall. That method parses
 * the push type, waits for the meeting's join link on the IO dispatcher and starts
 * CallNotificationService. If Android refuses to start the foreground service, a plain
 * notification is shown instead.
 */
package com.zalvono.dschat.data.worker

import android.content.Context
import android.app.ForegroundServiceStartNotAllowedException
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.MeetEntry
import com.zalvono.dschat.data.local.NotificationContent
import com.zalvono.dschat.data.local.NotificationGroup
import com.zalvono.dschat.data.local.NotificationHelper
import com.zalvono.dschat.data.local.NotificationTag
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.service.CallNotificationService
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.injection.component.IWorkerComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.WorkerComponentProvider
import com.zalvono.dschat.ui.state.notification.PushNotificationType
import com.zalvono.dschat.util.LoggerUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MeetNotificationWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters),
    IComponentProvider.Direct<ListenableWorker, IWorkerComponent> by WorkerComponentProvider() {

    /**
     * Each of these input values uses requireNotNull, which throws IllegalArgumentException when
     * its key is missing from the input data; startIncomingCall always writes all three keys.
     */
    private val _triggeredByUid by casLazy { requireNotNull(inputData.getLongOrNull(KEY_TRIGGER_BY_DSM_UID)) {} }
    private val _meetingId by casLazy { requireNotNull(inputData.getString(KEY_MEETING_ID)) {} }
    private val _pushNotificationTypeJson by casLazy { requireNotNull(inputData.getString(KEY_PUSH_NOTIFICATION_TYPE)) {} }

    /**
     * The lateinit fields are set by component.inject in doWork and must not be read before it
     * runs.
     */
    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _gson: Gson

    @Inject
    lateinit var _meetEntry: MeetEntry

    @Inject
    lateinit var _notificationHelper: NotificationHelper

    override suspend fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION)
        // A missing or empty action fails the work without retrying.
        if (action.isNullOrEmpty()) {
            return Result.failure()
        }

        // The component is looked up on the main dispatcher; if it is null, the work fails before
        // any injected field is used.
        val component = withContext(Dispatchers.Main) {
            getComponent(this@MeetNotificationWorker)
        }
        if (component == null) {
            return Result.failure()
        }
        component.inject(this@MeetNotificationWorker)

        // Only the start-call action is handled; any other value ends in failure.
        return when (action) {
            VALUE_ACTION_START_CALL -> doStartIncomingCall()
            else -> Result.failure()
        }
    }

    private suspend fun doStartIncomingCall(): Result = withContext(Dispatchers.IO) {
        // Convert the json to PushNotificationType.OneOnOne.
        val argPushNotificationType = runCatching {
            // Malformed JSON ends the work as a permanent failure, not a retry, since retrying the
            // same input would fail again.
            _gson.fromJson(_pushNotificationTypeJson, PushNotificationType.OneOnOne::class.java)
        }.onFailure { e ->
            Log.e(Gson::class.simpleName, "tryFromJson failed: ", e)
        }.getOrNull()
            ?: return@withContext Result.failure()

        val result = runCatching {
            // A failure to fetch the link, such as a network error, leads to Result.retry below,
            // so WorkManager runs the worker again later.
            _meetEntry.getJoinMeetingLink(_meetingId).oneshotAwait()
        }.onFailure { e ->
            Log.e(TAG, "Join meeting link failed", e)
        }

        val link = result.getOrElse {
            return@withContext Result.retry()
        }

        // A link that was fetched but is empty cannot be fixed by retrying, so the work fails.
        if (link.link.isEmpty()) {
            LoggerUtil.e(
                "$TAG::doStartIncomingCall",
                IllegalArgumentException("Meeting link is empty")
            )
            return@withContext Result.failure()
        }

        startCallNotificationService(
            triggerByDsmUid = _triggeredByUid,
            meetingId = _meetingId,
            meetingLink = link,
            pushNotificationType = argPushNotificationType
        )
        // Success is returned once the service start was attempted, including when it was refused
        // and the fallback notification was shown.
        Result.success()
    }

    private fun startCallNotificationService(
        triggerByDsmUid: Long,
        meetingId: String,
        meetingLink: MeetingLink,
        pushNotificationType: PushNotificationType.OneOnOne
    ) {
        val intent = CallNotificationService.incoming(
            context = applicationContext,
            gson = _gson,
            triggerByDsmUid = triggerByDsmUid,
            meetingId = meetingId,
            meetingLink = meetingLink,
            pushNotificationType = pushNotificationType
        )
        // Catch the exception.ForegroundServiceStartNotAllowedException
        try {
            // On Android 12 and later, starting a foreground service while the app is in the
            // background can throw ForegroundServiceStartNotAllowedException.
            ContextCompat.startForegroundService(applicationContext, intent)
        } catch (_: ForegroundServiceStartNotAllowedException) {
            onHandleStartForegroundServiceStartNotAllow()
        }
    }

    /**
     * Builds a notification with the fixed failure text and the empty group, and shows it under a
     * dedicated tag.
     */
    private fun onHandleStartForegroundServiceStartNotAllow() {
        val notificationContent = NotificationContent(
            content = applicationContext.getString(R.string.meet_start_notification_service_failed)
        )
        _notificationHelper.newNotificationBuilder(
            content = notificationContent,
            group = NotificationGroup.EMPTY
        ).also {
            _notificationHelper.showNotification(
                builder = it,
                tag = NotificationTag.START_MEET_NOTIFICATION_SERVICE_FAILED
            )
        }
    }

    companion object {
        private const val TAG = "CallNotificationWorker"
        /**
         * Unique work name for every start-call request.
         */
        private const val TAG_START_INCOMING_CALL = TAG + "StartIncomingCall"
        private const val KEY_ACTION = "action"
        private const val VALUE_ACTION_START_CALL = "action_start_call"
        private const val KEY_TRIGGER_BY_DSM_UID = "trigger_by_dsm_uid"
        private const val KEY_MEETING_ID = "meeting_id"
        private const val KEY_PUSH_NOTIFICATION_TYPE = "push_notification_type"

        fun startIncomingCall(
            workManager: ChatWorkManager,
            gson: Gson,
            triggeredByUid: Long?,
            meetingId: String?,
            pushNotificationType: PushNotificationType.OneOnOne
        ) {
            // A null uid, a null meeting id or an empty meeting id is only logged, and nothing is
            // enqueued.
            if (triggeredByUid == null || meetingId.isNullOrEmpty()) {
                Log.e(TAG, "startIncomingCall: Invalid parameters")
                return
            }

            // REPLACE under the shared unique name means a newer incoming call cancels any
            // start-call work that is still pending or running.
            workManager.enqueueOneTimeWork(
                MeetNotificationWorker::class,
                TAG_START_INCOMING_CALL,
                ExistingWorkPolicy.REPLACE,
                Data.Builder()
                    .putString(KEY_ACTION, VALUE_ACTION_START_CALL)
                    .putLong(KEY_TRIGGER_BY_DSM_UID, triggeredByUid)
                    .putString(KEY_MEETING_ID, meetingId)
                    .putString(KEY_PUSH_NOTIFICATION_TYPE, gson.toJson(pushNotificationType))
                    .build()
            )
        }
    }
}
