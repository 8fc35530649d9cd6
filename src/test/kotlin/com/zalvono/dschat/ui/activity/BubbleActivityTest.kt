package com.zalvono.dschat.ui.activity

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.pushutil.global.internal.PushMessagingService
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29: the bubble of a message notification opens the channel in BubbleActivity, and its composer posts. */
@RunWith(RobolectricTestRunner::class)
class BubbleActivityTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun bubbleShowsTheChannelAndSendsFromItsComposer() {
        // Alice signs in and leaves the app (chat pushes show only then); a push of bob's post arrives.
        val intent = Intent(TestSupport.app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, server.address).putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup()
        waitFor("the account form") { login.get().findViewById<EditText>(R.id.password) != null }
        login.get().findViewById<EditText>(R.id.account).setText("alice")
        login.get().findViewById<EditText>(R.id.password).setText("alice-pass")
        login.get().findViewById<View>(R.id.login_button).performClick()
        TestSupport.synced()
        login.pause().stop()
        val fcm = Robolectric.buildService(PushMessagingService::class.java).create().get()
        fcm.onNewToken("device-token-1")
        waitFor("the push key", 40_000) { TestSupport.app._preferencesHelper.getSasShareKey().isNotEmpty() }
        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"lunch at noon"}""")).getJSONObject("result").getLong("post_id")
        val push = JSONObject(server.admin("push", """{"user":"alice","post_id":$post}""")).getJSONObject("result").getJSONArray("messages").getString(0)
        fcm.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("message" to push)).build())
        val notifications = shadowOf(TestSupport.app.getSystemService(NotificationManager::class.java))
        waitFor("the notification") { notifications.allNotifications.any { it.category == Notification.CATEGORY_MESSAGE } }

        // The notification's bubble opens the channel with its posts and composer.
        val bubbleIntent = shadowOf(notifications.allNotifications.first { it.category == Notification.CATEGORY_MESSAGE }.bubbleMetadata!!.intent).savedIntent
        val bubble = Robolectric.buildActivity(BubbleActivity::class.java, bubbleIntent).setup().get()
        val channel = TestSupport.fragment(bubble.supportFragmentManager, ChannelFragment::class.java)
        TestSupport.until("the channel's posts and composer") {
            TestSupport.texts(bubble.window.decorView).containsAll(listOf("lunch at noon", "Write a message in channel general"))
        }
        TestSupport.socketUp(server)
        channel.requireView().findViewById<EditText>(R.id.input_message).setText("from the bubble")
        channel.requireView().findViewById<View>(R.id.input_send).performClick()
        waitFor("the post on the server") { server.state().getJSONArray("posts").toString().contains("from the bubble") }
    }
}
