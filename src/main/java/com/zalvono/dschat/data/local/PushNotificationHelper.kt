/*
 * Turns incoming push payloads into Android message notifications and later removes them once they
 * are read, cleared or answered. Received messages are recorded in PushNotificationRepository and
 * then posted with a conversation person, message style, dynamic shortcut, bubble and snooze or
 * reply actions, tagged by post tag and carrying a JSON NotificationIdType.Post in the extras. The
 * clearing routines compare that repository list and the "Post"-tagged status bar notifications,
 * decoded back from those extras, against local channel unread state, cancel what is read and
 * prune the repository to what remains. Public entry points other than getContentPendingIntent
 * hand their work to _jobSequencer rather than running it inline.
 */
package com.zalvono.dschat.data.local

import com.zalvono.dschat.data.local.notifyReceivedMessage as notifyReceivedMessageJob
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.content.LocusIdCompat
import androidx.core.graphics.drawable.IconCompat
import com.google.gson.Gson
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.PushNotificationRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.isChatbot
import com.zalvono.dschat.data.receiver.NotificationReceiver
import com.zalvono.dschat.data.vo.chat.MeetVo
import com.zalvono.dschat.data.vo.chat.PushNotificationVo
import com.zalvono.dschat.data.vo.chat.SasEncryptVo
import com.zalvono.dschat.data.worker.MeetNotificationWorker
import com.zalvono.dschat.data.worker.PairWorker
import com.zalvono.dschat.data.worker.PostPreviewWorker
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.getBubblePendingIntent
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.activity.BubbleActivity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.helper.ChannelNameHelper
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.state.notification.PushNotification
import com.zalvono.dschat.ui.state.notification.PushNotificationType
import com.zalvono.dschat.util.AvatarUtil
import com.zalvono.dschat.util.ChatShortcutManager
import com.zalvono.dschat.util.encrypt.ChatSodiumUtil
import com.zalvono.dschat.util.job.JobSequencer
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * One instance per user scope; the repository list and the system status bar are the two pieces of
 * state that the notify and clear paths both read and change.
 */
@UserScope
class PushNotificationHelper @Inject constructor(
    @ApplicationContext internal val _appContext: Context,
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope,
    internal val _pushNotificationRepository: PushNotificationRepository,
    internal val _preferencesHelper: PreferencesHelper,
    internal val _gson: Gson,
    internal val _notificationHelper: NotificationHelper,
    private val _accountManager: AccountManager,
    private val _shortcutManager: ChatShortcutManager,
    private val _workManager: ChatWorkManager,
    private val _userStatusHelper: UserStatusHelper,
    internal val _channelNameHelper: ChannelNameHelper,
    private val _meetPostMessageHelper: MeetPostMessageHelper,
) {
    /**
     * Built on first use and tied to the user coroutine scope; every queued job in this class goes
     * through this one sequencer.
     */
    private val _jobSequencer by casLazy {
        JobSequencer(_userCoroutineScope)
    }

    internal val _app: App
        get() = App.getInstance(_appContext)

    /**
     * Any Throwable from processing is logged together with the raw payload and swallowed, so one
     * bad message does not escape the queued job.
     */
    fun notifyReceivedMessage(messageString: String) {
        _jobSequencer.addJob(_userCoroutineScope) {
            try {
                notifyReceivedMessageJob(messageString)
            } catch (t: Throwable) {
                Log.e(TAG, "Failed to process notification: $messageString", t)
            }
        }
    }

    /**
     * Returns null when the payload has no channel id or the channel is not stored locally;
     * otherwise the stored channel is passed through updateUserListToConversation and that result
     * is returned.
     */
    internal suspend fun resolveChannel(pushNotificationVo: PushNotificationVo): ChatChannelEntity? {
        val channelId = pushNotificationVo.extraData?.channelId ?: return null
        val channel = _accountManager.channelEntry.queryChannel(channelId) ?: return null
        return _accountManager.channelEntry.updateUserListToConversation(channel)
    }

    /**
     * Returns null when the payload carries no user id; otherwise the id is converted with toInt()
     * and looked up in the local user store.
     */
    internal suspend fun resolveUser(pushNotificationVo: PushNotificationVo): ChatUserEntity? {
        val userId = pushNotificationVo.extraData?.userId ?: return null
        return _accountManager.userEntry.queryUser(userId.toInt())
    }

    internal suspend fun handleNotification(
        pushNotificationVo: PushNotificationVo,
        pushNotification: PushNotification,
        channel: ChatChannelEntity?,
        user: ChatUserEntity?,
    ) {
        // Meeting payloads go through the meet path, which either starts an incoming call or
        // rewrites the display text; everything else is shown as a normal chat message.
        if (pushNotificationVo.isMeetNotification()) {
            handleMeetNotification(
                meetVo = pushNotificationVo.extraData?.meetVo,
                channel = channel,
                user = user,
                pushNotification = pushNotification,
            )
        } else {
            handleChatNotification(
                channel = channel,
                user = user,
                pushNotification = pushNotification,
            )
        }
    }

    private suspend fun handleMeetNotification(
        meetVo: MeetVo?,
        channel: ChatChannelEntity?,
        user: ChatUserEntity?,
        pushNotification: PushNotification,
    ) {
        // A call-start event never produces a message notification and is not added to the
        // repository. Only a OneOnOne type reaches MeetNotificationWorker; any other type is
        // logged and dropped.
        if (meetVo?.isCallStartEvent == true) {
            val oneOnOne = pushNotification.type as? PushNotificationType.OneOnOne
                ?: run {
                    Log.e(TAG, "handleMeetNotification: Unsupported PushNotificationType — skipping.")
                    return
                }
            MeetNotificationWorker.startIncomingCall(
                workManager = _workManager,
                gson = _gson,
                triggeredByUid = meetVo.triggeredByUid,
                meetingId = meetVo.meetingId,
                pushNotificationType = oneOnOne,
            )
            return
        }

        // Only show current notification for events other than CallStartEvent
        val newDisplayMessage = meetVo
            ?.let {
                // The meeting event text is built on the IO dispatcher; when meetVo is null or
                // this lookup returns null, the original display message is kept.
                withContext(Dispatchers.IO) {
                    _meetPostMessageHelper.getMeetingEventMessage(meetVo.toModel())
                }
            }
            ?: pushNotification.displayMessage
        // The result is a copy, so the caller's PushNotification keeps its original text.
        val newPushNotification = pushNotification.copy(displayMessage = newDisplayMessage)
        handleChatNotification(
            channel = channel,
            user = user,
            pushNotification = newPushNotification,
        )
    }

    private suspend fun handleChatNotification(
        channel: ChatChannelEntity?,
        user: ChatUserEntity?,
        pushNotification: PushNotification,
    ) {
        // The entry is stored before it is posted, so the clear routines can find it even while
        // the system notification is still being built.
        _pushNotificationRepository.addPushNotification(pushNotification)
        notifyMessage(
            pushNotification,
            isSupportReplyAction = isSupportReplyAction(channel, user),
            isStarredChannel = channel?.isStar == true,
        )
    }

    /**
     * Reply is offered for any non-chatbot channel. A chatbot channel needs a known user that
     * UserStatusHelper reports as activated, and an unknown channel never gets a reply action.
     */
    private fun isSupportReplyAction(
        channel: ChatChannelEntity?,
        user: ChatUserEntity?,
    ): Boolean {
        if (channel == null) {
            return false
        }
        if (!channel.isChatbot()) {
            return true
        }
        if (user == null) {
            return false
        }

        return _userStatusHelper.isUserActivatedChatbot(user)
    }

    /**
     * Builds and posts one message notification. The same channel icon is shared by the person and
     * the bubble, and the builder is finished with the JSON post id extras that
     * statusBarNotificationIdPostList reads back later.
     */
    private suspend fun notifyMessage(
        pushNotification: PushNotification,
        isSupportReplyAction: Boolean,
        isStarredChannel: Boolean,
    ) = coroutineScope {
        val channelIconCompat = getChannelIconCompat(pushNotification)
        val channelPerson = getChannelPerson(isStarredChannel, channelIconCompat, pushNotification)
        val messageStyle = _pushNotificationRepository.getMessageStyle(channelPerson, pushNotification)
        val locusId = getLocusId(pushNotification)
        // The shortcut is created from the locus id and registered as a dynamic shortcut before it
        // is attached, so setShortcutInfo refers to an existing shortcut. Because the locus id is
        // the channel id, each channel maps to one shortcut.
        val shortcutInfoCompat = _shortcutManager.run {
            createShortcut(locusId, channelPerson, pushNotification)
                .also { addDynamicShortCuts(arrayOf(it)) }
        }
        val builder = newNotificationBuilder(getNotifyMessageNotificationContent(pushNotification))
            .setAutoCancel(true)
            .setDeleteIntent(getDeletePendingIntent(pushNotification))
            .addPerson(channelPerson)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setShortcutInfo(shortcutInfoCompat)
            .setStyle(messageStyle)
            .addAction(getSnoozeAction(pushNotification))
            .apply {
                // The reply action is added only when isSupportReplyAction allows it; snooze is
                // always offered.
                if (isSupportReplyAction) {
                    addAction(getReplyAction(pushNotification))
                }
            }
            .setBubbleMetadata(getBubbleMetaData(channelIconCompat, pushNotification))
            .let { setNotificationIdTypeExtras(notificationBuilder = it, pushNotification.notificationId) }

        // The tag comes from the notification id, so a later push with the same id replaces the
        // earlier status bar entry instead of adding another.
        val postTag = NotificationTag.getPostTag(pushNotification.notificationId)
        _notificationHelper.showSummaryAndNotification(builder, postTag)
        // After the notification is shown, the channel's post list is queued for prefetch through
        // WorkManager.
        PostPreviewWorker.prefetchPostList(_workManager, pushNotification.channelId)
    }

    /**
     * The title comes from the repository, and tapping opens MainActivity at the channel, post and
     * thread carried by the push.
     */
    private fun getNotifyMessageNotificationContent(pushNotification: PushNotification): NotificationContent {
        return NotificationContent(
            title = _pushNotificationRepository.getTitle(pushNotification),
            content = pushNotification.displayMessage,
            contentIntent = getContentPendingIntent(
                channelId = pushNotification.channelId,
                postId = pushNotification.postId,
                threadId = pushNotification.threadId,
            ),
        )
    }

    /**
     * Dismissing the notification reports the channel and thread to NotificationReceiver.
     */
    private fun getDeletePendingIntent(pushNotification: PushNotification): PendingIntent {
        return NotificationReceiver.getContentDeletePendingIntent(
            context = _appContext,
            channelId = pushNotification.channelId,
            threadId = pushNotification.threadId,
        )
    }

    /**
     * The snooze action carries channel, post and thread so the receiver can act on the exact
     * message.
     */
    private fun getSnoozeAction(pushNotification: PushNotification): NotificationCompat.Action {
        return NotificationReceiver.getSnoozeNotificationAction(
            context = _appContext,
            channelId = pushNotification.channelId,
            postId = pushNotification.postId,
            threadId = pushNotification.threadId,
        )
    }

    /**
     * Built the same way as snooze; it is attached only when replies are supported.
     */
    private fun getReplyAction(pushNotification: PushNotification): NotificationCompat.Action {
        return NotificationReceiver.getReplyNotificationAction(
            context = _appContext,
            channelId = pushNotification.channelId,
            postId = pushNotification.postId,
            threadId = pushNotification.threadId,
        )
    }

    /**
     * The locus id is the channel id as text, e.g. channel 42 gives "42".
     */
    private fun getLocusId(pushNotification: PushNotification): LocusIdCompat {
        return LocusIdCompat(pushNotification.channelId.toString())
    }

    /**
     * The bubble opens BubbleActivity with ACTION_VIEW and the same channel, post and thread
     * extras as the content intent, sized by R.dimen.bubble_window_height.
     */
    private fun getBubbleMetaData(
        channelIcon: IconCompat,
        pushNotification: PushNotification,
    ): NotificationCompat.BubbleMetadata {
        val bubbleIntent = Intent(_appContext, BubbleActivity::class.java)
            .apply {
                action = Intent.ACTION_VIEW
                putNotificationExtra(pushNotification)
            }
        val bubblePendingIntent = getBubblePendingIntent(_appContext, bubbleIntent)
        return NotificationCompat.BubbleMetadata.Builder(bubblePendingIntent, channelIcon)
            .setDesiredHeightResId(R.dimen.bubble_window_height)
            .build()
    }

    /**
     * Starred channels are marked as important people, which the system may use to rank the
     * conversation higher.
     */
    private fun getChannelPerson(isStarredChannel: Boolean, channelIcon: IconCompat, pushNotification: PushNotification) =
        Person.Builder()
            .setImportant(isStarredChannel)
            .setName(pushNotification.type.displayChannelName)
            .setIcon(channelIcon)
            .build()

    private suspend fun getChannelIconCompat(pushNotification: PushNotification): IconCompat {
        return AvatarUtil.getChannelIconCompat(
            channelId = pushNotification.channelId,
            pushNotificationType = pushNotification.type,
            accountManager = _accountManager,
            context = _appContext,
        )
    }

    /**
     * Queued like the other clear operations, so it runs after any earlier queued work.
     */
    fun clearThreadNotification(channelId: Int, threadId: Long?) {
        _jobSequencer.addJob(_userCoroutineScope) {
            internalClearThreadNotification(channelId, threadId)
        }
    }

    /**
     * A null or zero threadId clears every notification of the channel, while a positive one
     * clears only that thread. For example, channelId 5 with threadId 12 removes channel 5 thread
     * 12 and keeps channel 5 thread 7 and all of channel 6.
     */
    private suspend fun internalClearThreadNotification(channelId: Int, threadId: Long?) {
        fun shouldClearNotification(pushNotification: PushNotification): Boolean {
            if (pushNotification.channelId != channelId) {
                return false
            }
            return if (threadId != null && threadId != 0L) {
                pushNotification.threadId == threadId
            } else true
        }

        coroutineScope {
            // The list is read once, so the cancel pass and the retain pass work on the same
            // snapshot.
            val pushNotificationList = _pushNotificationRepository.pushNotificationList
            pushNotificationList
                .filter(::shouldClearNotification)
                .forEach {
                    val postTag = NotificationTag.getPostTag(it.notificationId)
                    _notificationHelper.clearNotification(postTag)
                }
            val shouldRetainNotificationIdPostSet = pushNotificationList
                .filterNot(::shouldClearNotification)
                .map { it.notificationId }
                .toSet()

            // The repository keeps exactly the notification ids that were not cleared.
            _pushNotificationRepository.retainByNotificationIdPostSet(shouldRetainNotificationIdPostSet)
        }
    }

    /**
     * Repository entries are dropped first, then every posted notification is removed.
     */
    fun clearAllNotification() {
        _jobSequencer.addJob(_userCoroutineScope) {
            _pushNotificationRepository.clearAllPushNotifications()
            _notificationHelper.clearAllNotifications()
        }
    }

    private val _pushNotificationList: List<PushNotification>
        get() = _pushNotificationRepository.pushNotificationList

    /**
     * Only status bar entries tagged "Post" are considered, and entries whose extras lack or fail
     * to decode the JSON post id are skipped by mapNotNull.
     */
    private val statusBarNotificationIdPostList: List<NotificationIdType.Post>
        get() = _notificationHelper.statusBarNotificationList
            .mapNotNull { statusBarNotification ->
                if (statusBarNotification.tag == "Post") {
                    statusBarNotification.notification.notificationIdPost
                } else {
                    null
                }
            }

    /**
     * Runs in the caller's scope instead of the user scope, so it is cancelled together with the
     * caller.
     */
    fun clearChannelReadNotification(
        scope: CoroutineScope,
        channelId: Int,
    ) {
        _jobSequencer.addJob(scope) {
            internalClearChannelsReadNotification(channelIdList = listOf(channelId))
        }
    }

    /**
     * Collects channel ids from both the repository and the status bar; the set removes
     * duplicates, so a channel present in both is fetched once.
     */
    fun clearReadNotification() {
        _jobSequencer.addJob(_userCoroutineScope) {
            val allChannelIdList = buildSet {
                addAll(_pushNotificationList.map { it.channelId })
                addAll(statusBarNotificationIdPostList.map { it.channelId })
            }
            internalClearChannelsReadNotification(channelIdList = allChannelIdList.toList())
        }
    }

    /**
     * Looks up the given channels and clears notifications whose channel or thread has no unread
     * content left.
     */
    private suspend fun internalClearChannelsReadNotification(channelIdList: List<Int>) {
        suspend fun internalFetchChannelToClearReadNotification() = withContext(Dispatchers.IO) {
            // With nothing stored and nothing posted, there is nothing to compare, so the channel
            // fetch is skipped.
            if (_pushNotificationList.isEmpty() && _notificationHelper.statusBarNotificationList.isEmpty()) {
                return@withContext
            }

            try {
                // The fetched channels are keyed by channelId and awaited once; that map decides
                // which notifications are read.
                val rawChannelList = _accountManager.channelEntry.fetchChannelListByIdList(channelIdList)
                val channelIdMap = rawChannelList.map { channelList ->
                    channelList.associateBy { it.channelId }
                }.oneshotAwait()
                clearReadNotificationIfNeeded(channelIdMap)
            } catch (t: Throwable) {
                // Cancellation is rethrown so the job still stops; any other failure is logged and
                // leaves all notifications in place.
                if (t is CancellationException) {
                    throw t
                }
                Log.e(TAG, "internalFetchChannelToClearReadNotification() failed: ", t)
            }
        }

        withContext(Dispatchers.IO) {
            internalFetchChannelToClearReadNotification()
        }
    }

    /**
     * Only posted status bar notifications are checked. The repository is then reduced to the ones
     * still shown and unread, so stored entries without a posted notification are dropped too.
     */
    private fun clearReadNotificationIfNeeded(channelIdMap: Map<Int, ChatChannelEntity>) {
        val shouldRetainNotificationIdPostList = mutableSetOf<NotificationIdType.Post>()
        statusBarNotificationIdPostList.forEach { notificationIdPost ->
            val shouldClearNotification = shouldClearNotification(
                channelId = notificationIdPost.channelId,
                threadId = notificationIdPost.threadId,
                channelIdMap = channelIdMap,
            )
            if (shouldClearNotification) {
                val postTag = NotificationTag.getPostTag(notificationIdPost)
                _notificationHelper.clearNotification(postTag)
            } else {
                shouldRetainNotificationIdPostList.add(notificationIdPost)
            }
        }
        _pushNotificationRepository.retainByNotificationIdPostSet(shouldRetainNotificationIdPostList)
    }

    /**
     * A channel missing from the map counts as read. A positive thread id is read when the thread
     * is absent from unreadThreadMap, otherwise the channel unread count decides: null or 0
     * clears, 3 keeps.
     */
    private fun shouldClearNotification(
        channelId: Int,
        threadId: Long?,
        channelIdMap: Map<Int, ChatChannelEntity>,
    ): Boolean {
        val channel = channelIdMap[channelId] ?: return true
        val safeThreadId = threadId.orZero()
        return if (safeThreadId > 0L) {
            !channel.unreadThreadMap.containsKey(safeThreadId)
        } else {
            channel.unread.orZero() <= 0L
        }
    }

    /**
     * On success the notification has no tap action and expires after TIMEOUT; on failure it stays
     * and opens the post so the user can retry.
     */
    fun showReplyResult(isSucceed: Boolean, channelId: Int, postId: Long, threadId: Long?, message: String) {
        _jobSequencer.addJob(_userCoroutineScope) {
            val title = getPostResultTitle(isSucceed, R.string.notification_reply_success, R.string.notification_reply_fail)
            val contentIntent = getPostResultContentIntent(isSucceed, channelId, postId, threadId)
            val timeoutAfter = getPostResultTimeout(isSucceed)
            showPostResultNotification(
                notificationContent = NotificationContent(title, message, contentIntent),
                timeoutAfter = timeoutAfter,
                channelId = channelId,
                threadId = threadId,
            )
        }
    }

    /**
     * Same flow as a reply result but with an empty body text.
     */
    fun showSnoozeResult(isSucceed: Boolean, channelId: Int, postId: Long, threadId: Long?) {
        _jobSequencer.addJob(_userCoroutineScope) {
            val title = getPostResultTitle(isSucceed, R.string.notification_snooze_success, R.string.notification_snooze_fail)
            val contentIntent = getPostResultContentIntent(isSucceed, channelId, postId, threadId)
            val timeoutAfter = getPostResultTimeout(isSucceed)
            showPostResultNotification(
                notificationContent = NotificationContent(title, "", contentIntent),
                timeoutAfter = timeoutAfter,
                channelId = channelId,
                threadId = threadId,
            )
        }
    }

    internal fun getPostResultTitle(isSucceed: Boolean, @StringRes succeedTitleRes: Int, @StringRes failTitleRes: Int): String {
        return _appContext.run {
            if (isSucceed) {
                getString(succeedTitleRes)
            } else {
                getString(failTitleRes)
            }
        }
    }

    /**
     * Only success results expire; failures stay until the user removes them.
     */
    internal fun getPostResultTimeout(isSucceed: Boolean): Long? {
        return if (isSucceed) {
            TIMEOUT
        } else {
            null
        }
    }

    /**
     * Only failures get a tap target, pointing back at the post.
     */
    internal fun getPostResultContentIntent(isSucceed: Boolean, channelId: Int, postId: Long, threadId: Long?): PendingIntent? {
        return if (isSucceed) {
            null
        } else {
            getContentPendingIntent(channelId, postId, threadId)
        }
    }

    /**
     * Shows a reply or snooze result under the post tag for this channel and thread.
     */
    internal fun showPostResultNotification(
        notificationContent: NotificationContent,
        timeoutAfter: Long?,
        channelId: Int,
        threadId: Long?,
    ) {
        val notificationIdPost = NotificationIdType.Post(channelId, threadId)
        val postTag = NotificationTag.getPostTag(notificationIdPost)

        // Remove the existing same channel notification from the list's perspective.
        _pushNotificationRepository.removeByNotificationIdPost(notificationIdPost)

        // Even though the notification will be cleared after displaying it in `TIMEOUT` millis,
        // we still need to use the notification tag (`postTag`) for overriding the same notification in statusBarNotificationList.
        val notificationBuilder = newNotificationBuilder(notificationContent, timeoutAfter)
        _notificationHelper.showSummaryAndNotification(notificationBuilder, postTag)
    }

    /**
     * A missing shared key or missing data starts a new key exchange and returns null. Data that
     * SasEncryptVo cannot parse returns null without an exchange.
     */
    internal suspend fun decryptMessage(encryptedData: String?): String? = coroutineScope {
        val sharedKeyEncoded = _preferencesHelper.getSasShareKey()
        if (sharedKeyEncoded.isEmpty() || encryptedData.isNullOrEmpty()) {
            exchangeSasKey()
            return@coroutineScope null
        }

        val sasEncryptVo = SasEncryptVo.newInstance(encryptedData, _gson)
        ?: return@coroutineScope null

        decryptNotification(sasEncryptVo, sharedKeyEncoded)
    }

    /**
     * A null function, ciphertext or nonce makes requireNotNull throw inside the try, so it is
     * handled like any decryption failure: log, request a new key exchange, return null.
     */
    private fun decryptNotification(sasEncryptVo: SasEncryptVo, sharedKeyEncoded: String): String? {
        return try {
            ChatSodiumUtil.decryptNotification(
                    requireNotNull(sasEncryptVo.function),
                    requireNotNull(sasEncryptVo.ciphertext),
                    requireNotNull(sasEncryptVo.nonce),
                    sharedKeyEncoded,
            )
        } catch (t: Throwable) {
            Log.e(TAG, "decryptNotification failed: ", t)
            exchangeSasKey()
            null
        }
    }

    private fun exchangeSasKey() {
        PairWorker.exchangeSasKey(_workManager)
    }

    /**
     * Every notification from this class shares one fixed group, high priority and the small badge
     * icon; timeoutAfter is passed through, and null means no expiry.
     */
    private fun newNotificationBuilder(
        notificationContent: NotificationContent,
        timeoutAfter: Long? = null,
    ): NotificationCompat.Builder {
        return _notificationHelper.newNotificationBuilder(
            notificationContent,
            NotificationGroup("com.zalvono.chatplus"),
            timeoutAfter,
        )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
    }

    /**
     * The intent is single top, so an existing MainActivity on top receives the extras instead of
     * a new one being started.
     */
    fun getContentPendingIntent(channelId: Int, postId: Long?, threadId: Long?): PendingIntent {
        val intent = Intent(_appContext, MainActivity::class.java)
            .apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putNotificationExtra(
                    channelId = channelId,
                    postId = postId,
                    threadId = threadId,
                )
            }
        // A "reply" action gets a mutable PendingIntent and any other action an immutable one,
        // always combined with FLAG_UPDATE_CURRENT.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or when (intent.action) {
            "reply" -> {
                PendingIntent.FLAG_MUTABLE
            }

            else -> {
                PendingIntent.FLAG_IMMUTABLE
            }
        }
        // The request code is a random UUID hash, so each call normally yields a distinct
        // PendingIntent rather than overwriting an earlier one with the same intent.
        return PendingIntent.getActivity(
            _appContext,
            UUID.randomUUID().hashCode(),
            intent,
            flags,
        )
    }

    private fun Intent.putNotificationExtra(pushNotification: PushNotification) {
        putNotificationExtra(
            channelId = pushNotification.channelId,
            postId = pushNotification.postId,
            threadId = pushNotification.threadId,
        )
    }

    /**
     * The channel id is always written; post and thread ids are written only when they are not
     * null.
     */
    private fun Intent.putNotificationExtra(channelId: Int, postId: Long?, threadId: Long?) {
        putExtra("channel_id", channelId)
        postId?.let { putExtra("post_id", it) }
        threadId?.let { putExtra("thread_id", it) }
    }

    /**
     * Only Post ids are stored, as JSON under KEY_NOTIFICATION_ID_POST; other id types get an
     * empty extras bundle.
     */
    private fun setNotificationIdTypeExtras(
        notificationBuilder: NotificationCompat.Builder,
        notificationIdType: NotificationIdType,
    ): NotificationCompat.Builder {
        return notificationBuilder.setExtras(
            Bundle().apply {
                when (notificationIdType) {
                    is NotificationIdType.Post -> {
                        putString(KEY_NOTIFICATION_ID_POST, _gson.toJson(notificationIdType))
                    }

                    else -> {}
                }
            }
        )
    }

    /**
     * Any decoding error returns null, so a malformed extra is treated as not being a post
     * notification.
     */
    @Suppress("DEPRECATION")
    private val Notification.notificationIdPost: NotificationIdType.Post?
        get() {
            return try {
                extras.getString(KEY_NOTIFICATION_ID_POST)?.let {
                    _gson.fromJson(it, NotificationIdType.Post::class.java)
                }
            } catch (t: Throwable) {
                null
            }
        }

    /**
     * TIMEOUT is in milliseconds, so successful result notifications disappear after five seconds.
     */
    companion object {
        private val TAG = PushNotificationHelper::class.simpleName.orEmpty()

        private const val KEY_NOTIFICATION_ID_POST = "notification_id_post"
        private const val TIMEOUT = 5_000L
    }
}
