/*
 * Turns taps on chat notification buttons into background work, and builds the pending intents and
 * actions that carry those taps back here. The companion's builders put the channel, post and
 * thread ids into a broadcast intent aimed at this receiver, with an action string naming reply,
 * snooze or clear. onReceive reads those same extra keys back, injects the work manager through
 * the receiver component and hands the ids to the matching NotificationActionWorker call.
 * Injection happens on every broadcast, so the work manager field is only usable after that step.
 */
package com.zalvono.dschat.data.receiver

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.worker.NotificationActionWorker
import com.zalvono.dschat.ext.getIntOrNullExtra
import com.zalvono.dschat.ext.getLongOrNullExtra
import com.zalvono.dschat.ext.orEmpty
import com.zalvono.dschat.injection.component.IReceiverComponent
import com.zalvono.dschat.injection.component.provider.IComponentProvider
import com.zalvono.dschat.injection.component.provider.ReceiverComponentProvider
import java.util.UUID
import javax.inject.Inject

class NotificationReceiver : BroadcastReceiver(), IComponentProvider.ContextAware<BroadcastReceiver, IReceiverComponent> by ReceiverComponentProvider() {

    /**
     * Filled by component.inject in onReceive, not at construction; reading it before that step
     * throws because it is lateinit.
     */
    @Inject
    lateinit var _workManager: ChatWorkManager

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A broadcast without an action, context or intent is dropped before any injection or
        // extra parsing.
        if (action.isNullOrEmpty() || context == null || intent == null) return
        // If no component can be obtained, the broadcast is ignored silently and no work is
        // queued.
        val component = getComponent(this, context) ?: return
        component.inject(this)
        val channelId = intent.getIntOrNullExtra("channel_id")
        val postId = intent.getLongOrNullExtra("post_id")
        val threadPostId = intent.getLongOrNullExtra("thread_id")
        when (intent.action) {
            ACTION_REPLY -> {
                // Reads the text typed in the notification under the same key that
                // createNotificationAction registers for the remote input; no result or empty text
                // ends handling without queuing a reply.
                val replyText = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(REMOTE_INPUT_REPLY).orEmpty()
                if (replyText.isEmpty()) return
                // Reply and snooze need both channel and post ids; if either extra is missing,
                // requireNotNull throws inside onReceive. The thread id may be null.
                NotificationActionWorker.reply(_workManager, requireNotNull(channelId) {}, requireNotNull(postId) {}, threadPostId, replyText)
            }
            ACTION_SNOOZE -> {
                NotificationActionWorker.snooze(_workManager, requireNotNull(channelId) {}, requireNotNull(postId) {}, threadPostId)
            }
            ACTION_CLEAR_ONE -> {
                // Clearing uses only the channel and thread; the delete intent built below never
                // carries a post id.
                NotificationActionWorker.clearThreadNotification(_workManager, requireNotNull(channelId) {}, threadPostId)
            }
        }
    }

    companion object {
        const val REMOTE_INPUT_REPLY = "remote_input_reply"
        const val ACTION_REPLY = "reply"
        const val ACTION_SNOOZE = "snooze"
        const val ACTION_CLEAR_ONE = "clear_one"

        /**
         * Used as the notification's delete intent, so swiping it away sends ACTION_CLEAR_ONE for
         * that channel and thread.
         */
        fun getContentDeletePendingIntent(context: Context, channelId: Int, threadId: Long?): PendingIntent {
            return internalGetPendingIntent(context, ACTION_CLEAR_ONE, channelId, threadId = threadId)
        }

        fun getSnoozeNotificationAction(context: Context, channelId: Int, postId: Long, threadId: Long?): NotificationCompat.Action {
            return createNotificationAction(context, ACTION_SNOOZE, R.string.notification_snooze_label, channelId, postId, threadId)
        }

        fun getReplyNotificationAction(context: Context, channelId: Int, postId: Long, threadId: Long?): NotificationCompat.Action {
            return createNotificationAction(context, ACTION_REPLY, R.string.notification_reply_label, channelId, postId, threadId)
        }

        private fun createNotificationAction(
            context: Context,
            actionName: String,
            labelResId: Int,
            channelId: Int,
            postId: Long,
            threadId: Long?
        ): NotificationCompat.Action {
            val label = context.getString(labelResId)
            val pendingIntent = internalGetPendingIntent(context, actionName, channelId, postId, threadId)
            val builder = NotificationCompat.Action.Builder(0, label, pendingIntent)
            // Only the reply action gets a text field, which is why only its pending intent is
            // made mutable below.
            if (actionName == ACTION_REPLY) {
                val remoteInput = RemoteInput.Builder(REMOTE_INPUT_REPLY)
                    .setLabel(label)
                    .build()
                builder.addRemoteInput(remoteInput)
            }
            return builder.build()
        }

        private fun internalGetPendingIntent(
            context: Context,
            actionName: String,
            channelId: Int? = null,
            postId: Long? = null,
            threadId: Long? = null
        ): PendingIntent {
            val intent = getReceiverIntent(context, actionName)
            // Null ids are left out entirely rather than stored, so onReceive sees them as missing
            // extras.
            channelId?.let { intent.putExtra("channel_id", it) }
            postId?.let { intent.putExtra("post_id", it) }
            threadId?.let { intent.putExtra("thread_id", it) }
            // Replies need a mutable intent so the remote input can be filled in
            var flag = PendingIntent.FLAG_IMMUTABLE
            when (intent.action) {
                ACTION_REPLY -> flag = PendingIntent.FLAG_MUTABLE
            }
            // A fresh random request code per call keeps pending intents for different
            // notifications from matching one another, so one notification's extras do not replace
            // another's.
            return  PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(), intent, flag or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        private fun getReceiverIntent(context: Context, actionName: String): Intent {
            return Intent(context, NotificationReceiver::class.java).apply {
                action = actionName
            }
        }
    }
}
