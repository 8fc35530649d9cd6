/*
 * A foreground service that turns incoming one-on-one call requests into ringing call
 * notifications and removes them on decline or cleanup. The companion factories build intents
 * carrying the meeting id, link, hub flag, caller uid and push type as JSON, and onStartCommand
 * dispatches on the action. The incoming path claims the call's tag id in activeCallIds and builds
 * the notification on the IO dispatcher. It then promotes the service to the foreground, posts the
 * notification and connects the meeting socket. Decline also ends the meeting room; both decline
 * and cleanup cancel the notification, release the id, remove the socket, and stop the service
 * once no call is left.
 */
package com.zalvono.dschat.data.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.google.gson.Gson
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.entry.MeetEntry
import com.zalvono.dschat.data.account.repository.PushNotificationRepository
import com.zalvono.dschat.data.local.MeetNotificationHelper
import com.zalvono.dschat.data.local.NotificationIdType
import com.zalvono.dschat.data.local.NotificationTag
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.remote.socket.MeetSocketHelper
import com.zalvono.dschat.injection.component.IServiceComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.ServiceComponentProvider
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.ui.activity.MeetEmptyActivity
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.ui.state.notification.PushNotificationType
import com.zalvono.dschat.util.AvatarUtil
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CallNotificationService : Service(),
	IComponentProvider.Direct<Service, IServiceComponent> by ServiceComponentProvider() {

	/**
	 * Notification tag ids of calls being handled. It blocks duplicate pushes, and its size
	 * decides when the service stops. It is concurrent because coroutines read it while
	 * onStartCommand adds to it and removes from it.
	 */
	private val activeCallIds = ConcurrentHashMap.newKeySet<Int>()

	@Inject
	lateinit var pushNotificationRepository: PushNotificationRepository

	@Inject
	lateinit var accountManager: AccountManager

	@Inject
	lateinit var meetEntry: MeetEntry

	@Inject
	lateinit var gson: Gson

	@Inject
	lateinit var meetSocketHelper: MeetSocketHelper

	@Inject
	lateinit var meetNotificationHelper: MeetNotificationHelper

	/**
	 * Nothing in this class cancels this scope, so work launched on it can still run after
	 * stopSelf.
	 */
	@Inject
	@UserCoroutineScope
	lateinit var coroutineScope: CoroutineScope

	override fun onCreate() {
		super.onCreate()
		// If no component is available, the lateinit fields stay unset, so the service stops
		// instead of touching them later.
		getComponent(this)?.inject(this) ?: run {
			stopSelf()
			return
		}
	}

	override fun onBind(intent: Intent?): IBinder? = null

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		// Catches the case where onCreate bailed out. Only coroutineScope is checked here.
		if (!::coroutineScope.isInitialized) {
			stopSelf()
			return START_NOT_STICKY
		}
		// Each handled action returns START_NOT_STICKY right after its handler. A null or unknown
		// action falls through to stopSelf below.
		when (intent?.action) {
			ACTION_CALL_INCOMING -> handleIncomingCall(intent).let { return START_NOT_STICKY }
			ACTION_CALL_DECLINED,
			ACTION_CLEANUP_SERVICE -> handleDeclineOrCleanUpService(intent).let { return START_NOT_STICKY }
		}

		stopSelf()
		return START_NOT_STICKY
	}

	private fun handleIncomingCall(intent: Intent) {
		// A missing uid gives -1L, which is passed unchanged to the user lookup. If no user is
		// found, the name falls back to the direct-chat string.
		val dsmUid = intent.getLongExtra(EXTRA_TRIGGER_BY_DSM_UID, -1L)
		// A missing meeting id, link or push type drops the intent without stopping the service.
		val meetingId = intent.getStringExtra(EXTRA_MEETING_ID) ?: return
		val meetingLinkUrl = intent.getStringExtra(EXTRA_MEETING_LINK) ?: return
		val meetingLink = MeetingLink(
			link = meetingLinkUrl,
			isHub = intent.getBooleanExtra(EXTRA_IS_HUB, true),
		)
		val pushTypeJson = intent.getStringExtra(EXTRA_PUSH_NOTIFICATION_TYPE) ?: return
		// On a parse failure the method logs and returns before claiming the id, so a later valid
		// intent for the same meeting is still accepted.
		val pushType = runCatching {
			gson.fromJson(pushTypeJson, PushNotificationType.OneOnOne::class.java)
		}.getOrElse {
			Log.e(TAG, "Invalid push notification type JSON.")
			return
		}

		// activeCallIds is keyed by the tag id, not the meeting id string.
		// handleDeclineOrCleanUpService repeats this derivation, so both places must stay in sync.
		val callId = NotificationIdType.Meet(meetingId)
		val callTag = NotificationTag.getMeetTag(callId)

		// add returns false for an id already present, so a second push for a ringing meeting is
		// ignored.
		if (!activeCallIds.add(callTag.id)) {
			Log.w(TAG, "Call $meetingId is already active. Ignoring.")
			return
		}

		coroutineScope.launch {
			val callNotification = createIncomingCallNotification(dsmUid, meetingId, meetingLink, pushType)

			// A decline or cleanup that arrives while the notification is being built has already
			// removed the id. This check then skips startForeground and posting, so no stale
			// ringing notification appears.
			if (!activeCallIds.contains(callTag.id)) return@launch

			val foregroundNotification = createForegroundNotification()
			// Every call reuses FOREGROUND_NOTIFICATION_ID, so the service has a single shared
			// foreground notification. Each call's ringing notification is posted separately under
			// its own tag.
			startForeground(FOREGROUND_NOTIFICATION_ID, foregroundNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)

			meetNotificationHelper.notify(callTag, callNotification)

			connectMeetSocket(meetingId)
		}
	}

	private fun createForegroundNotification(): Notification {
		return NotificationCompat.Builder(this, MeetNotificationHelper.getMeetChannelId())
			.setContentText(getString(R.string.meet_notification))
			.setSmallIcon(R.drawable.icn_status_chatplus)
			.setCategory(NotificationCompat.CATEGORY_SERVICE)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setOngoing(true)
			.setAutoCancel(false)
			.build()
	}

	/**
	 * Runs on the IO dispatcher because it queries the user store before building the
	 * notification.
	 */
	private suspend fun createIncomingCallNotification(
		dsmUid: Long,
		meetingId: String,
		meetingLink: MeetingLink,
		pushType: PushNotificationType.OneOnOne,
	): Notification = withContext(Dispatchers.IO) {
		val activeUser = accountManager.userEntry.queryUserByDsmUid(dsmUid)
		val activeUserIcon = AvatarUtil.getAnonymousAvatarIconCompat(this@CallNotificationService, pushType, accountManager.userEntry)
		val activeUserPerson = Person.Builder()
			.setImportant(true)
			.setName(activeUser?.username ?: getString(R.string.notification_direct_chat))
			.setIcon(activeUserIcon)
			.build()

		// Each pending intent gets a random request code, so FLAG_UPDATE_CURRENT does not
		// overwrite the extras of another call's pending intent.
		val fullScreenPendingIntent = createFullScreenPendingIntent()
		val callAcceptedPendingIntent = createAcceptedPendingIntent(meetingLink, meetingId)
		val callDeclinedPendingIntent = createDeclinedPendingIntent(meetingId)

		// The style wires the decline and accept actions; the full-screen intent is set on the
		// builder below.
		val incomingCallStyle = pushNotificationRepository.getIncomingCallStyle(activeUserPerson, callDeclinedPendingIntent, callAcceptedPendingIntent)
		NotificationCompat.Builder(this@CallNotificationService, MeetNotificationHelper.getMeetChannelId())
			.setSmallIcon(R.drawable.icn_status_chatplus)
			.setStyle(incomingCallStyle)
			.setOngoing(true)
			.setAutoCancel(false)
			.setCategory(NotificationCompat.CATEGORY_CALL)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setFullScreenIntent(fullScreenPendingIntent, true)
			.build()
	}

	/**
	 * Accepting starts the meeting with launch type Call and shouldCleanupCallService set.
	 */
	private fun createStartMeetingIntent(context: Context, meetingLink: MeetingLink, meetingId: String): Intent = StartMeetingActivity.newIntent(
		context = context,
		meetingLink = meetingLink,
		launchType = MeetingLaunchType.Call,
		meetingId = meetingId,
		shouldCleanupCallService = true,
	).withBackgroundWakeup()

	private fun createFullScreenIntent(context: Context): Intent = Intent(context, MeetEmptyActivity::class.java)
		.withBackgroundWakeup()

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
	 * FLAG_ACTIVITY_CLEAR_TASK replaces any existing task.
	 */
	private fun Intent.withBackgroundWakeup(): Intent = apply {
		flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
	}

	/**
	 * Only an intent whose action is "reply" gets a mutable flag. The full-screen and decline
	 * intents built here never carry that action, so both are immutable.
	 */
	private fun Intent.getMutablePendingIntentFlagIfNeeded(): Int = if (action == "reply") {
		PendingIntent.FLAG_MUTABLE
	} else {
		PendingIntent.FLAG_IMMUTABLE
	}

	private fun createFullScreenPendingIntent(): PendingIntent = with(createFullScreenIntent(this@CallNotificationService)) {
		PendingIntent.getActivity(
			this@CallNotificationService,
			UUID.randomUUID().hashCode(),
			this,
			PendingIntent.FLAG_UPDATE_CURRENT.or(getMutablePendingIntentFlagIfNeeded()),
		)
	}

	private fun createAcceptedPendingIntent(meetingLink: MeetingLink, meetingId: String): PendingIntent = with(createStartMeetingIntent(this@CallNotificationService, meetingLink, meetingId)) {
		PendingIntent.getActivity(
			this@CallNotificationService,
			UUID.randomUUID().hashCode(),
			this,
			PendingIntent.FLAG_UPDATE_CURRENT.or(getMutablePendingIntentFlagIfNeeded()),
		)
	}

	/**
	 * getService delivers the decline back into onStartCommand with ACTION_CALL_DECLINED.
	 */
	private fun createDeclinedPendingIntent(meetingId: String): PendingIntent = with(decline(this@CallNotificationService, meetingId)) {
		PendingIntent.getService(
			this@CallNotificationService,
			UUID.randomUUID().hashCode(),
			this,
			PendingIntent.FLAG_UPDATE_CURRENT.or(getMutablePendingIntentFlagIfNeeded()),
		)
	}

	private fun handleDeclineOrCleanUpService(intent: Intent) {
		val meetingId = intent.getStringExtra(EXTRA_MEETING_ID) ?: return
		// Only a decline ends the room on the server; cleanup just releases local state.
		if (intent.action == ACTION_CALL_DECLINED) {
			endMeetingRoom(meetingId)
		}

		val callId = NotificationIdType.Meet(meetingId)
		val callTag = NotificationTag.getMeetTag(callId)

		// The notification is cancelled and the id removed before the isEmpty check, so the last
		// call's removal stops the service. Removing the id also makes a still-building incoming
		// coroutine bail out.
		meetNotificationHelper.cancel(callTag)
		activeCallIds.remove(callTag.id)

		// Socket removal runs asynchronously and may finish after stopSelf.
		coroutineScope.launch {
			removeMeetSocket(meetingId)
		}

		// Example: with two meetings ringing, declining one leaves size 1 and the foreground stays
		// up. Declining the second leaves 0, which removes the foreground notification and stops
		// the service.
		if (activeCallIds.isEmpty()) {
			stopForeground(STOP_FOREGROUND_REMOVE)
			stopSelf()
			Log.i(TAG, "All calls ended. Service stopped.")
		} else {
			Log.d(TAG, "Call $meetingId ended, ${activeCallIds.size} calls remaining.")
		}
	}

	/**
	 * Fire-and-forget: the result is ignored and failures are only logged.
	 */
	private fun endMeetingRoom(meetingId: String) {
		coroutineScope.launch {
			try {
				val endMeetingRoom = meetEntry.endMeetingRoom(meetingId)
				// Waits for the first emitted value on the IO dispatcher
				withContext(Dispatchers.IO) {
					// Bridges the Rx stream to the coroutine by waiting for its first value.
					// firstOrError fails with NoSuchElementException on an empty stream, and that
					// exception is caught below. Disposing on cancellation stops the subscription.
					suspendCancellableCoroutine<Boolean> { continuation ->
						val disposable = endMeetingRoom.firstOrError().subscribe(
							{ continuation.resumeWith(Result.success(it)) },
							{ continuation.resumeWith(Result.failure(it)) },
						)
						continuation.invokeOnCancellation { disposable.dispose() }
					}
				}
			} catch (e: Exception) {
				Log.e(TAG, "endMeetingRoom failed: ${e.message}")
			}
		}
	}

	private suspend fun connectMeetSocket(meetingId: String) {
		meetSocketHelper.connect(meetingId)
	}

	private suspend fun removeMeetSocket(meetingId: String) {
		meetSocketHelper.remove(meetingId)
	}

	companion object {

		private const val TAG = "CallNotificationService"
		/**
		 * Shared by all calls; see startForeground in handleIncomingCall.
		 */
		private const val FOREGROUND_NOTIFICATION_ID = 18

		private const val ACTION_CALL_INCOMING = "action.call.incoming"
		private const val ACTION_CALL_DECLINED = "action.call.declined"
		private const val ACTION_CLEANUP_SERVICE = "action.cleanup.service"

		const val EXTRA_TRIGGER_BY_DSM_UID = "extra_trigger_by_dsm_uid"
		const val EXTRA_MEETING_ID = "extra_meeting_id"
		const val EXTRA_MEETING_LINK = "extra_meeting_link"
		const val EXTRA_IS_HUB = "extra_is_hub"
		const val EXTRA_PUSH_NOTIFICATION_TYPE = "extra_push_notification_type"

		/**
		 * The push type is serialized with Gson here and parsed back as
		 * PushNotificationType.OneOnOne in handleIncomingCall, so both sides must use the same
		 * type.
		 */
		fun incoming(
			context: Context,
			gson: Gson,
			triggerByDsmUid: Long,
			meetingId: String,
			meetingLink: MeetingLink,
			pushNotificationType: PushNotificationType.OneOnOne,
		): Intent = Intent(context, CallNotificationService::class.java).apply {
			action = ACTION_CALL_INCOMING
			putExtra(EXTRA_TRIGGER_BY_DSM_UID, triggerByDsmUid)
			putExtra(EXTRA_MEETING_ID, meetingId)
			putExtra(EXTRA_MEETING_LINK, meetingLink.link)
			putExtra(EXTRA_IS_HUB, meetingLink.isHub)
			putExtra(EXTRA_PUSH_NOTIFICATION_TYPE, gson.toJson(pushNotificationType))
		}

		/**
		 * Private because it is used only by the decline pending intent.
		 */
		private fun decline(context: Context, meetingId: String): Intent = Intent(context, CallNotificationService::class.java).apply {
			action = ACTION_CALL_DECLINED
			putExtra(EXTRA_MEETING_ID, meetingId)
		}

		/**
		 * Lets other components release a call's notification, id and socket without ending the
		 * meeting room.
		 */
		fun cleanup(context: Context, meetingId: String): Intent = Intent(context, CallNotificationService::class.java).apply {
			action = ACTION_CLEANUP_SERVICE
			putExtra(EXTRA_MEETING_ID, meetingId)
		}
	}
}
