/*
 * Drives the open channel screen against the server rule: the server's admin calls push posts and
 * typing into channel 1 (general), and `state()` reads back what the app sent. Each test opens the
 * screen through `TestSupport.openChannel`, acts on its views or on `MainActivity`, then polls
 * with `TestSupport.until` or `waitFor` until the screen or the server shows the result. The
 * checks cover typing in both directions, drafts kept across channel switches, the send-by-Enter
 * setting, the unread separator, the new-message banner, and links that either leave the app or
 * stay in it.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.content.Intent
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.webApi
import com.zalvono.dschat.widget.span.ChatHyperlinkSpan
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Extras of the open channel: typing both ways, drafts, send by Enter, the unread separator and new-message banner, links. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)   // the list lays its posts out (scrolling)
class ChannelExtrasTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Bob posts into general through the admin endpoint; the message goes into the JSON text
     * unescaped, so callers pass plain text without quotes or backslashes.
     */
    private fun post(message: String) = server.admin("post", """{"channel":"general","user":"bob","message":"$message"}""")
    /**
     * The posts the adapter holds right now, in list order; this is empty until the adapter
     * exists.
     */
    private val ChannelFragment.posts get() = _adapter?.postCompoundList.orEmpty().map { it.compound.post }
    /**
     * The composer field, looked up on every access from the fragment's current view.
     */
    private val ChannelFragment.input get() = requireView().findViewById<EditText>(R.id.input_message)

    @Test
    fun typingShowsBothWays() {
        val channel = TestSupport.openChannel(server)
        val view = channel.requireView()
        // A typing event from bob with no "on" field; the screen is expected to show the typing
        // line.
        server.admin("typing", """{"channel":"general","user":"bob"}""")
        view.shown("Someone is typing")
        // With "on" false, the typing view must stop being shown.
        server.admin("typing", """{"channel":"general","user":"bob","on":false}""")
        TestSupport.until("bob stopped typing") { !view.findViewById<View>(R.id.typing).isShown }

        // The app enters the channel again under its socket's id; the server relays typing in the channel a socket entered.
        val alice = server.find("users", "alice").getInt("user_id")
        // Waits for a socket of alice's that sits in channel 1, since the server relays typing
        // only for a channel a socket has entered.
        TestSupport.until("alice's socket in general") { server.state().getJSONArray("sockets").objects().any { it.getInt("user_id") == alice && it.getInt("channel_id") == 1 } }
        // Returns the server's typing list for channel "1" under key "0" as JSON text, or null
        // when either level is missing.
        fun typing() = server.state().getJSONObject("typing").optJSONObject("1")?.optJSONArray("0")?.toString()
        channel.input.setText("hel")
        // Typing "hel" must put exactly alice's id on the list; for an id of 2 the expected text
        // is "[2]".
        TestSupport.until("alice typing on the server") { typing() == "[$alice]" }
        channel.input.setText("")
        // Clearing the field must empty the list again.
        TestSupport.waitFor("alice's typing cleared", 5_000) { typing() == "[]" }   // before the server's own 10 s expiry
    }

    @Test
    fun draftComesBackAndEnterSendsOnceChosen() {
        // Creates a second channel with alice as a member so the test can switch away from general
        // and back.
        val dev = JSONObject(server.admin("channel", """{"type":"public","name":"dev","team":"General team","creator":"admin","members":["admin","alice"]}"""))
            .getJSONObject("result").getInt("channel_id")
        val general = TestSupport.openChannel(server)
        val main = general.requireActivity() as MainActivity
        // The text left in general's composer is the draft that should survive the switch.
        general.input.setText("half a thought")
        // Selecting another channel swaps in a different `ChannelFragment`; the waits below
        // identify the fragment by `channelId`.
        main.onChannelSelected(dev)
        TestSupport.until("dev opened") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).channelId == dev }
        main.onChannelSelected(1)
        // The fragment shown after switching back is captured inside the wait, because the earlier
        // `general` reference belongs to the replaced screen.
        lateinit var back: ChannelFragment
        TestSupport.until("general again") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).also { back = it }.channelId == 1 }
        TestSupport.until("the draft") { back.input.text.toString() == "half a thought" }

        // Enter inserts a line until the user chooses "send by Enter" in the settings (drawer).
        main.findViewById<View>(R.id.settings).performClick()
        // Waits for the settings activity that the drawer's button started.
        val settings = TestSupport.activity(SettingActivity::class.java)
        val pref = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        // Toggles the switch; its key is the one the channel screen reads when it handles Enter.
        pref.findPreference<SwitchPreferenceCompat>("send_by_enter")!!.performClick()
        settings.finish()
        back.input.setText("sent by enter")
        // Enter is pressed again on every poll, so the check passes once the setting has reached
        // the channel screen; presses after the field empties are not checked.
        TestSupport.until("the post sent by Enter") {
            back.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            server.state().getJSONArray("posts").objects().any { it.getString("message") == "sent by enter" }
        }
    }

    @Test
    fun unreadSeparatorAndNewMessageBanner() {
        post("read before")
        // Marks channel 1 as read through alice's web API without the app; "read before" is then
        // the last read post.
        server.webApi("alice", "SYNO.ChatPlus.Channel", "view", "channel_id" to "1")   // read on another device
        // The short sleep makes the unread posts come at least a few milliseconds after the read
        // mark.
        Thread.sleep(5)
        // Thirty posts make the list taller than the screen, which the scrolling checks below rely
        // on.
        repeat(30) { post("unread $it") }
        val channel = TestSupport.openChannel(server)
        TestSupport.until("the posts") { channel.posts.any { it.message == "unread 29" } }
        val types = channel.posts.map { it.type }
        // The separator must sit directly before the first unread post; if "unread 0" is at index
        // 5, the `TYPE_UNREAD_MESSAGE` entry must be at index 4.
        assertEquals(channel.posts.indexOfFirst { it.message == "unread 0" } - 1, types.indexOf(ChatPostEntity.TYPE_UNREAD_MESSAGE))

        val list = channel._binding.recyclerView
        val banner = channel.requireView().findViewById<View>(R.id.new_message)
        // Scrolls to the top; `canScrollVertically(1)` being true means there is content below.
        list.scrollToPosition(0)
        TestSupport.until("scrolled up") { list.canScrollVertically(1) }
        // The screen opens at the bottom, and that marks the posts read, so no banner shows yet.
        assertFalse(banner.isShown)   // read at the bottom on opening
        // A post that arrives while the user is scrolled up must raise the banner.
        post("while scrolled up")
        TestSupport.until("the banner") { banner.isShown }
        banner.performClick()
        // Tapping the banner hides it and scrolls to the very end, after which the list can't
        // scroll further down.
        TestSupport.until("the latest post") { !banner.isShown && !list.canScrollVertically(1) }
    }

    @Test
    fun linksOpenTheBrowserOrTheLinkedChannel() {
        // The target channel for the in-app link.
        val dev = JSONObject(server.admin("channel", """{"type":"public","name":"dev","team":"General team","creator":"admin","members":["admin","alice"]}"""))
            .getJSONObject("result").getInt("channel_id")
        post("see https://example.org/page")
        // A link in the web app's channel form on the signed-in server's own address.
        post("in https://${server.address}/#/app/team/channels/$dev")
        val channel = TestSupport.openChannel(server)
        // Finds the shown text for the message, takes its single `ChatHyperlinkSpan` and calls
        // `onClick` directly; `single()` throws if there are zero spans or more than one.
        fun tap(message: String) = channel.requireView().shown(message)
            .let { text -> (text.text as Spanned).let { it.getSpans(0, it.length, ChatHyperlinkSpan::class.java).single() }.onClick(text) }
        tap("see https://example.org/page")
        // `nextStartedActivity` pops the oldest recorded intent, so each call returns a different
        // one.
        val opened = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.org/page", opened.action to opened.dataString)
        // The intent names no package, so the system picks the app that opens the link.
        assertNull(opened.`package`)

        // A link to a channel of the signed-in server opens that channel in the app.
        tap("in https://${server.address}/#/app/team/channels/$dev")
        val main = channel.requireActivity()
        TestSupport.until("dev opened") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).channelId == dev }
        // Drains every intent recorded since then; none may be a view intent, which shows the
        // channel link stayed inside the app.
        assertTrue(generateSequence { shadowOf(TestSupport.app).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }
}
