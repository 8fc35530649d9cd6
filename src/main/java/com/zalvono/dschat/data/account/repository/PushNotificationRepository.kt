/*
 * Keeps an in-memory list of received push notifications for the current user, in which entries
 * are grouped by equal Post notification ids. Add, remove and retain replace the list atomically
 * through update. The title and messaging-style builders read the current list when called, so a
 * notification must be added before its group is rendered, or it is left out of the count and the
 * messages.
 */
package com.zalvono.dschat.data.account.repository

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.NotificationIdType
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.state.notification.PushNotification
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@UserScope
class PushNotificationRepository @Inject constructor (
    @ApplicationContext private val _appContext: Context,
) {
    /**
     * Entries keep insertion order, and nothing stops duplicates.
     */
    private val _pushNotificationListStateFlow = MutableStateFlow<List<PushNotification>>(emptyList())

    val pushNotificationList: List<PushNotification>
        get() = _pushNotificationListStateFlow.value

    fun addPushNotification(pushNotification: PushNotification) =
        _pushNotificationListStateFlow.update { oldList ->
            oldList + pushNotification
        }

    /**
     * This removes every entry of that group, not just one.
     */
    fun removeByNotificationIdPost(notificationId: NotificationIdType.Post) =
        _pushNotificationListStateFlow.update { oldList ->
            oldList.filter { it.notificationId != notificationId }
        }

    /**
     * This keeps only groups whose ids are in the set. An empty set clears the list.
     */
    fun retainByNotificationIdPostSet(notificationIdPostSet: Set<NotificationIdType.Post>) =
        _pushNotificationListStateFlow.update { oldList ->
            oldList.filter { notificationIdPostSet.contains(it.notificationId) }
        }

    fun clearAllPushNotifications() {
        _pushNotificationListStateFlow.value = emptyList()
    }

    fun getTitle(pushNotification: PushNotification): String {
        // The count is the current size of the group. For example, three stored entries give the
        // formatted num_new_message string for 3, then " | " and the channel name.
        val newMessageCount = getSameGroupPushNotificationList(pushNotification.notificationId).size
        return "${_appContext.getString(R.string.num_new_message, newMessageCount)} | ${pushNotification.type.displayChannelName}"
    }

    fun getIncomingCallStyle(channelPerson: Person, declineIntent: PendingIntent, acceptIntent: PendingIntent): NotificationCompat.CallStyle {
        return NotificationCompat.CallStyle.forIncomingCall(channelPerson, declineIntent, acceptIntent)
    }

    fun getMessageStyle(channelPerson: Person, pushNotification: PushNotification): NotificationCompat.MessagingStyle {
        return NotificationCompat.MessagingStyle(channelPerson).also { style ->
            val sameGroupPushNotificationList = getSameGroupPushNotificationList(pushNotification.notificationId)
            // Only the latest messages are shown normally; older ones are added as historic
            val startIndex = (sameGroupPushNotificationList.size - MAX_MESSAGE_COUNT_PER_NOTIFICATION).coerceAtLeast(0)
            // With 7 group entries, startIndex is 2, so indices 0 and 1 are added as historic and
            // the last 5 as normal messages. With 5 or fewer, none are historic.
            sameGroupPushNotificationList.forEachIndexed { index, pushNotificationItem ->
                style.addMessage(pushNotificationItem, channelPerson, index < startIndex)
            }
        }
    }

    private fun NotificationCompat.MessagingStyle.addMessage(pushNotification: PushNotification, channelPerson: Person, isHistoric: Boolean = false) {
        // Every message is attributed to the channel person, not to the individual sender.
        NotificationCompat.MessagingStyle.Message(
            pushNotification.displayMessage,
            pushNotification.timestamp,
            channelPerson,
        ).apply {
            if (isHistoric) {
                // NotificationCompat does not display historic messages but keeps them as
                // conversation context.
                addHistoricMessage(this)
            } else {
                addMessage(this)
            }
        }
    }

    /**
     * Entries match on equality of notificationId, which is the same test used by
     * removeByNotificationIdPost.
     */
    private fun getSameGroupPushNotificationList(notificationId: NotificationIdType.Post): List<PushNotification> =
        _pushNotificationListStateFlow.value.filter { it.notificationId == notificationId }

    companion object {
        private const val MAX_MESSAGE_COUNT_PER_NOTIFICATION = 5
    }
}
