/*
 * Sets posts up on the server, opens `MainActivity` with the extras a notification or shortcut
 * carries, and hands the resulting window to `TestSupport.shoot` with texts expected in it. One
 * test shoots the channel screen with its composer hint; the other shoots a thread dialog with its
 * root post and its reply.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Channel screens: a channel opened from an intent (notification, shortcut) with its posts and composer, and a thread. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelScreenTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Returns the new post's id; a `threadId` of 0 makes a top-level post, and any other value
     * makes a reply in that thread.
     */
    private fun post(message: String, threadId: Long = 0) =
        JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"$message","thread_id":$threadId}"""))
            .getJSONObject("result").getLong("post_id")

    @Test
    fun channelShowsItsPostsAndComposer() {
        post("hello from bob")
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1) }
        TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        TestSupport.shoot(main.window.decorView, "channel", "general", "hello from bob", "Write a message in channel general")
    }

    @Test
    fun threadShowsItsComments() {
        val threadId = post("a question")
        val replyId = post("an answer", threadId)
        // The extras carry the reply's id and its thread's root id, which brings up the thread
        // dialog rather than only the channel.
        val main = TestSupport.openMain(server) { putExtra("channel_id", 1).putExtra("post_id", replyId).putExtra("thread_id", threadId) }
        val thread = TestSupport.fragment(main.supportFragmentManager, CommentDialogFragment::class.java)
        // The thread shows in a dialog, so the shot is taken from the dialog's own window, not the
        // activity's.
        TestSupport.shoot(thread.requireDialog().window!!.decorView, "thread", "a question", "an answer")
    }
}
