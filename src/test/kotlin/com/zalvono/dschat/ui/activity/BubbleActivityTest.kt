/*
 * Drives a message notification end to end. A post by bob is made on the server and pushed to the
 * paired push token. The notification's bubble intent is then started as BubbleActivity. Finally,
 * a message typed into that channel's composer must show up among the server's posts.
 */
package com.zalvono.dschat.ui.activity

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.push
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The bubble of a message notification opens the channel in BubbleActivity, and its composer posts. */
@RunWith(RobolectricTestRunner::class)
class BubbleActivityTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun bubbleShowsTheChannelAndSendsFromItsComposer() {
        // Alice signs in and leaves the app (chat pushes show only then); a push of bob's post arrives.
        TestSupport.signIn(server, background = true)
        TestSupport.synced()
        val fcm = TestSupport.paired()
        // The admin call returns JSON whose result holds the new post's id, and that id is what
        // the push carries.
        val post = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"lunch at noon"}""")).getJSONObject("result").getLong("post_id")
        server.push(fcm, "alice", post)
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
        // The server's whole posts array is checked as text, so any post containing the typed
        // words passes.
        waitFor("the post on the server") { server.state().getJSONArray("posts").toString().contains("from the bubble") }
    }
}
