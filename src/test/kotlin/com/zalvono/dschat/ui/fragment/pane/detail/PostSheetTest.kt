/*
 * Drives the channel screen under Robolectric against the chat server rule. Each test opens
 * "general", which holds bob's post "hello", and long-presses that post's row to get the action
 * sheet. It then follows one of the sheet's buttons into a picker dialog and polls server.state()
 * with TestSupport.until until the change lands. openGeneral must run first, because sheet, pick
 * and serverPost all look up that one post. pick calls sheet, so each picker comes from its own
 * new long press.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.view.View
import android.widget.GridView
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn

import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The action sheet a long-pressed post opens, and the reaction, reminder and bookmark pickers it leads to. */
@RunWith(RobolectricTestRunner::class)
class PostSheetTest {
    /**
     * The JUnit rule gives each test a fresh server, and every helper below posts to it, looks
     * things up in it or reads its state.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Finds the post by its text in the server's current state. single() throws if no post, or
     * more than one, reads "hello", so each test must create exactly one such post.
     */
    private fun serverPost() = server.state().getJSONArray("posts").objects().single { it.getString("message") == "hello" }

    /** Opens "general" (holding bob's post "hello") as a notification does. */
    private fun openGeneral(): ChannelFragment {
        // Seeds the post before the activity opens, so the channel's first load already contains
        // it.
        server.admin("post", """{"channel":"general","user":"bob","message":"hello"}""")
        // The channel_id extra makes the main screen open straight into general, as a notification
        // tap would.
        val main = TestSupport.openMain(server) { putExtra("channel_id", server.find("channels", "general").getInt("channel_id")) }
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        // Waits for the row's text rather than for the fragment alone, because posts reach the
        // list after the fragment is attached.
        TestSupport.until("the post row") { channel.view?.first<TextView> { it.text.toString() == "hello" } != null }
        return channel
    }

    /** Long-presses the row showing "hello" and returns the action sheet, once it lists its actions. */
    private fun sheet(channel: ChannelFragment): PostActionBottomSheetDialogFragment {
        // performLongClick returns true only when a listener handled the press, so the assertion
        // fails if the row has no long-press handler.
        assertTrue(row(channel.requireView(), "hello").performLongClick())
        // The sheet belongs to the channel fragment's child manager. Waiting for its title to read
        // the post text confirms it is bound to this post before any button is clicked.
        return TestSupport.fragment(channel.childFragmentManager, PostActionBottomSheetDialogFragment::class.java).also { sheet ->
            TestSupport.until("the sheet's title") { sheet.window.findViewById<TextView>(R.id.title).text.toString() == "hello" }
        }
    }

    /** The list row under [root] showing [text]. */
    private fun row(root: View, text: String): View {
        // Starts at the TextView and climbs parents until it reaches the RecyclerView's direct
        // child, the whole row that carries the click listeners. The !! fails the test if no view
        // shows the text.
        var row: View = root.first<TextView> { it.text.toString() == text }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /**
     * Opens a new sheet, clicks [button] in it and returns the [type] dialog that the click adds
     * to the channel's child fragments.
     */
    private fun <T : DialogFragment> pick(channel: ChannelFragment, button: Int, type: Class<T>): T {
        sheet(channel).window.findViewById<View>(button).performClick()
        return TestSupport.fragment(channel.childFragmentManager, type)
    }

    /**
     * Triggers the toolbar's save item as a tap would. The first Toolbar in the dialog window must
     * hold R.id.save.
     */
    private fun DialogFragment.save() = window.first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)

    @Test
    fun sheetShowsTheActionsAndReactsWithAPickedEmoji() {
        val channel = openGeneral()
        val sheet = sheet(channel)
        val shown = TestSupport.texts(sheet.window)
        // containsAll ignores the order and any extra texts, and the failure message prints
        // everything that was shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("hello", "Reaction", "Reply", "Apply bookmark", "Copy text", "Forward message", "Remind me")))
        assertFalse("bob's post is not alice's to edit", "Edit message" in shown)

        // from the sheet that shows (a second long press under it would bring up another sheet later)
        sheet.window.findViewById<View>(R.id.reaction).performClick()
        // The picker is added to the same child fragment manager that owns the sheet.
        val picker = TestSupport.fragment(channel.childFragmentManager, ReactionDialogFragment::class.java)
        val grid = picker.window.findViewById<GridView>(R.id.grid_view)
        // The emoji list fills in later, and picking before it does would leave getItem(0) out of
        // range.
        TestSupport.until("the emoji list") { grid.adapter.count > 0 }
        // Keeps the first emoji so its chosenSkin can be compared with the sticker name the server
        // records.
        val emoji = grid.adapter.getItem(0) as ChatEmojiEntity
        grid.performItemClick(null, 0, 0)
        // optJSONArray yields null until a reaction exists, so the wait condition reads false
        // instead of throwing.
        TestSupport.until("the reaction on the server") { serverPost().optJSONArray("reactions")?.length() == 1 }
        assertEquals(emoji.chosenSkin, serverPost().getJSONArray("reactions").getJSONObject(0).getString("sticker_name"))
        // Checks that the channel's own adapter picked up the reaction too, not only the server.
        TestSupport.until("the reaction on the post") { channel.shown().reactionList.any { it.emojiName == emoji.chosenSkin } }
    }

    @Test
    fun sheetSetsAReminderAndSavesThePostInAFolder() {
        val channel = openGeneral()
        // pick opens its own sheet with a fresh long press on the row.
        val reminder = pick(channel, R.id.remind, CreateReminderDialogFragment::class.java)
        val in10 = reminder.window.findViewById<RadioButton>(R.id.radio_option_1)
        assertTrue(in10.text.isNotBlank())
        // The expected time is ten minutes ahead. before is taken just ahead of save, so the
        // stored time minus before should be about 600,000 ms; the accepted range of 590,000 to
        // 610,000 allows 10 s either way.
        in10.performClick()
        val before = System.currentTimeMillis()
        reminder.save()
        val alice = server.find("users", "alice").getInt("user_id")
        val postId = serverPost().getLong("post_id")
        // Reminders are keyed "userId:postId" in the server state, one entry per user and post.
        TestSupport.until("the reminder on the server") { server.state().getJSONObject("reminders").has("$alice:$postId") }
        val at = server.state().getJSONObject("reminders").getLong("$alice:$postId") - before
        assertTrue("$at", at in 590_000..610_000)

        var folder = 0L
        // Creates the folder through the fragment's presenter with no UI. folder stays 0 until the
        // callback hands back the new id, which the wait below checks.
        channel.apiPresenter.createBookmark(channel, "Later", "blue") { folder = it }
        TestSupport.until("the folder") { folder > 0 }
        val picker = pick(channel, R.id.bookmark, ApplyPostBookmarkDialogFragment::class.java)
        // The folder list loads after the dialog opens, so the test waits for the row before
        // clicking it.
        TestSupport.until("the folder listed") { picker.window.first<TextView> { it.text.toString() == "Later" } != null }
        // Clicks the whole row found by row(), not just its label, and then saves the choice.
        row(picker.window, "Later").performClick()
        picker.save()
        // single() also requires that exactly one folder exists, and post_count 1 shows the post
        // went into it.
        TestSupport.until("the saved post") { server.state().getJSONArray("bookmarks").objects().single().getInt("post_count") == 1 }
    }

    /**
     * Reads the post model that the channel adapter holds. The !! fails if the list adapter has
     * not been set up.
     */
    private fun ChannelFragment.shown() = _adapter!!.postCompoundList.map { it.compound.post }.single { it.message == "hello" }
}
