/*
 * Opens general as alice and works two menus on its posts, checking each step in the server's
 * `state()` or through alice's web API. A vote made through the web API is renamed through its
 * edit dialog, then closed and deleted from its more popup, with the alert's positive button
 * confirming each step. A bob post's long-press sheet subscribes alice to its thread and then
 * unsubscribes her. Between those two steps the test waits for the channel screen's own channel
 * record to list the thread, since the sheet offers the toggle from that record.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.longPress
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.webApi
import com.zalvono.dschat.window
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From a channel: a vote card's menu (edit, close, delete); a post's sheet subscribing to its thread and back. */
@RunWith(RobolectricTestRunner::class)
class PostMenusTest {
    /**
     * The server rule that JUnit wraps around each test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /** Clicks [id] in the popup menu that [anchor] opens. */
    private fun popup(anchor: View, id: Int) {
        // The anchor's click opens the popup, and the test waits until it is showing before
        // looking inside it.
        anchor.performClick()
        TestSupport.until("the popup") { shadowOf(TestSupport.app).latestPopupWindow?.isShowing == true }
        // The item is found by id inside the latest popup's content.
        shadowOf(TestSupport.app).latestPopupWindow!!.contentView.findViewById<View>(id).performClick()
    }

    /**
     * Finds the alert among the channel's child fragments and presses its positive button.
     */
    private fun confirm(channel: ChannelFragment) = (TestSupport.fragment(channel.childFragmentManager, AlertSupportFragment::class.java).requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    /**
     * Returns null when no vote post exists, and also when more than one does.
     */
    private fun vote() = server.state().getJSONArray("posts").objects().singleOrNull { it.optString("type") == "vote" }

    @Test
    fun voteMenuEditsClosesAndDeletesTheVote() {
        // General's id for the web API call.
        val general = server.find("channels", "general").getInt("channel_id")
        // Alice creates the vote with two choices through the server's web API, not through the
        // app.
        server.webApi("alice", "SYNO.ChatPlus.Post.Vote", "create", "channel_ids" to "[$general]", "message" to "Lunch?", "choices" to """[{"text":"pizza"},{"text":"soup"}]""")
        val channel = TestSupport.openChannel(server)
        channel.requireView().shown("Lunch?")
        // Looked up again on each call instead of kept, so each menu opens from the more button
        // currently shown.
        fun more() = channel.requireView().first<View> { it.id == R.id.more && it.isShown }!!
        popup(more(), R.id.edit)
        val edit = TestSupport.fragment(channel.childFragmentManager, CreateVoteDialogFragment::class.java)
        // The edit dialog first fills the title with the vote's current text.
        TestSupport.until("the vote's title") { edit.window.findViewById<EditText>(R.id.auto_complete_vote_title).text.toString() == "Lunch?" }
        edit.window.findViewById<EditText>(R.id.auto_complete_vote_title).setText("Dinner?")
        // Saves through the dialog toolbar's save item.
        edit.window.first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)
        TestSupport.until("the vote renamed") { vote()!!.getString("message") == "Dinner?" }
        popup(more(), R.id.close)
        confirm(channel)
        // Closing sets the vote's state in the post's props to "close".
        TestSupport.until("the vote closed") { vote()!!.getJSONObject("props").getJSONObject("vote").getString("state") == "close" }
        popup(more(), R.id.delete)
        confirm(channel)
        // Deleting removes the vote post from the server.
        TestSupport.until("the vote deleted") { vote() == null }
    }

    @Test
    fun postSheetSubscribesAndUnsubscribesTheThread() {
        // Bob's post, whose thread alice subscribes to.
        val postId = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"hello"}""")).getJSONObject("result").getLong("post_id")
        val channel = TestSupport.openChannel(server)
        // Returns alice's subscribed thread ids for this channel as JSON text, read through the
        // web API.
        fun subscribes() = server.webApi("alice", "SYNO.ChatPlus.Channel", "get", "channel_id" to "${channel.channelId}").getJSONObject("channel").getJSONArray("subscribes").toString()
        fun sheet(button: Int) {
            // A long press on the post's text opens its action sheet.
            channel.requireView().longPress("hello")
            val toggle = TestSupport.fragment(channel.childFragmentManager, PostActionBottomSheetDialogFragment::class.java).window.findViewById<View>(button)
            // The same sheet shows only the toggle that matches the post's state, so the wait also
            // checks that state.
            TestSupport.until("the sheet's toggle") { toggle.isShown }   // the sheet offers the toggle that fits the post's state
            toggle.performClick()
        }
        sheet(R.id.subscribe)
        // The server's list must hold exactly this post's id.
        TestSupport.until("the thread subscribed") { subscribes() == "[$postId]" }
        // the server's push marks the thread subscribed in the app, and the channel's screen takes it (its sheet shows the screen's record)
        TestSupport.until("the app's subscription") {
            (ChannelFragment::class.java.getDeclaredField("_channel").apply { isAccessible = true }.get(channel) as ChatChannelEntity).subscribeList.contains(postId)
        }
        // The sheet now offers unsubscribe, because the screen's record lists the thread.
        sheet(R.id.unsubscribe)
        // Unsubscribing empties the list.
        TestSupport.until("the thread unsubscribed") { subscribes() == "[]" }
    }
}
