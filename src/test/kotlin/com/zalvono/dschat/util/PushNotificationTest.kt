package com.zalvono.dschat.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29: a device token pairs the account and exchanges the push key; an encrypted push becomes a message notification whose Reply posts. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun showsAnEncryptedPushAndRepliesFromIt() {
        // Signed in and synced, then the app goes to the background (its login screen stops).
        val intent = Intent(TestSupport.app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, server.address).putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup()
        waitFor("the account form") { login.get().findViewById<EditText>(R.id.password) != null }
        login.get().findViewById<EditText>(R.id.account).setText("alice")
        login.get().findViewById<EditText>(R.id.password).setText("alice-pass")
        login.get().findViewById<Button>(R.id.login_button).performClick()
        val work = WorkManager.getInstance(TestSupport.app)
        waitFor("the sync") { work.getWorkInfosForUniqueWork("SyncWorkerFetchData").get().any { it.state == WorkInfo.State.SUCCEEDED } }
        login.pause().stop()

        val fcm = Robolectric.buildService(PushMessagingService::class.java).create().get()
        fcm.onNewToken("device-token-1")
        waitFor("the push key", 40_000) { TestSupport.app._preferencesHelper.getSasShareKey().isNotEmpty() }

        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"lunch at noon"}""")).getJSONObject("result").getLong("post_id")
        val push = JSONObject(server.admin("push", """{"user":"alice","post_id":$post}""")).getJSONObject("result").getJSONArray("messages").getString(0)
        fcm.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("message" to push)).build())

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
}
