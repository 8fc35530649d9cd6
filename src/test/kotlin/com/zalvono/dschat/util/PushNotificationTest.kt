package com.zalvono.dschat.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.push
import com.zalvono.dschat.state
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A device token pairs the account and exchanges the push key; an encrypted push becomes a message notification whose Reply posts. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun showsAnEncryptedPushAndRepliesFromIt() {
        TestSupport.signIn(server, background = true)
        TestSupport.synced()
        val fcm = TestSupport.paired()

        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"lunch at noon"}""")).getJSONObject("result").getLong("post_id")
        server.push(fcm, "alice", post)

        val notifications = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
        waitFor("the notification") { notifications.allNotifications.any { it.category == Notification.CATEGORY_MESSAGE } }
        val shown = notifications.allNotifications.first { it.category == Notification.CATEGORY_MESSAGE }
        val message = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(shown)!!.messages.last()
        assertEquals("Bob: lunch at noon", message.text.toString())
        assertEquals("general", message.person?.name.toString())

        val reply = NotificationCompat.getAction(shown, 1)!!
        val answer = Intent().also { RemoteInput.addResultsToIntent(reply.remoteInputs!!, it, Bundle().apply { putCharSequence(reply.remoteInputs!![0].resultKey, "on my way") }) }
        reply.actionIntent!!.send(TestSupport.app, 0, answer)
        waitFor("the reply on the server") { server.state().getJSONArray("posts").toString().contains("on my way") }
    }

    @Test
    fun aReplyAfterOneThatFailedStillPosts() {
        TestSupport.signIn(server, background = true)
        TestSupport.synced()
        val fcm = TestSupport.paired()
        val notifications = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
        val replies = WorkManager.getInstance(TestSupport.app)
        /** Bob posts [text] in "general", its push shows, and alice answers [answer] from it. */
        fun replyTo(text: String, answer: String) {
            val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"$text"}""")).getJSONObject("result").getLong("post_id")
            server.push(fcm, "alice", post)
            var shown: Notification? = null
            waitFor("the notification of '$text'") {
                shown = notifications.allNotifications.firstOrNull { n -> n.category == Notification.CATEGORY_MESSAGE &&
                    NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)!!.messages.any { text in it.text.toString() } }
                shown != null
            }
            val reply = NotificationCompat.getAction(shown!!, 1)!!
            val intent = Intent().also { RemoteInput.addResultsToIntent(reply.remoteInputs!!, it, Bundle().apply { putCharSequence(reply.remoteInputs!![0].resultKey, answer) }) }
            reply.actionIntent!!.send(TestSupport.app, 0, intent)
        }

        // The admin stops posting in "general" for a while: the first reply fails.
        server.admin("channel_permission", """{"channel":"general","allow_send_message":false}""")
        replyTo("lunch at noon", "on my way")
        waitFor("the failed reply") { replies.getWorkInfosForUniqueWork("NotificationActionWorkerReply").get().any { it.state == WorkInfo.State.FAILED } }

        server.admin("channel_permission", """{"channel":"general","allow_send_message":true}""")
        replyTo("still coming?", "yes, five minutes")
        waitFor("the later reply on the server") { server.state().getJSONArray("posts").toString().contains("yes, five minutes") }
    }
}
