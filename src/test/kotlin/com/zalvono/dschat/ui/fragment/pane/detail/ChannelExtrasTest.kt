package com.zalvono.dschat.ui.fragment.pane.detail

import android.content.Intent
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.state
import com.zalvono.dschat.webApi
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.preference.SettingActivity
import com.zalvono.dschat.widget.span.ChatHyperlinkSpan
import io.socket.client.IO
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J11/J12/J31 extras of the open channel: typing both ways, drafts, send by Enter, the unread separator and new-message banner, links. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class ChannelExtrasTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun post(message: String) = server.admin("post", """{"channel":"general","user":"bob","message":"$message"}""")
    private val ChannelFragment.posts get() = _adapter?.postCompoundList.orEmpty().map { it.compound.post }
    private val ChannelFragment.input get() = requireView().findViewById<EditText>(R.id.input_message)

    @Test
    fun typingShowsBothWays() {
        // Bob's app on another device: the stand-in's socket, signed in as bob.
        val sid = JSONObject(URL("http://${server.address}/webapi/entry.cgi?api=SYNO.API.Auth&method=login&version=6&account=bob&passwd=bob-pass").readText())
            .getJSONObject("data").getString("sid")
        val seen = CopyOnWriteArrayList<String>()
        val bob = IO.socket("http://${server.address}", IO.Options.builder().setPath("/synochatplus/socket.io").setAuth(mapOf("_sid" to sid)).build())
        bob.on("client.channel.typing") { seen += it[0].toString() }
        bob.connect()
        try {
            val channel = TestSupport.openChannel(server)
            val view = channel.requireView()
            server.admin("typing", """{"channel":"general","user":"bob"}""")
            view.shown("Someone is typing")
            server.admin("typing", """{"channel":"general","user":"bob","on":false}""")
            TestSupport.until("bob stopped typing") { !view.findViewById<View>(R.id.typing).isShown }

            channel.input.setText("hel")
            val alice = server.find("users", "alice").getInt("user_id")
            TestSupport.until("alice's typing at bob") { seen.any { it.contains("\"0\":[$alice]") } }
        } finally {
            bob.close()
        }
    }

    @Test
    fun draftComesBackAndEnterSendsOnceChosen() {
        val dev = JSONObject(server.admin("channel", """{"type":"public","name":"dev","team":"General team","creator":"admin","members":["admin","alice"]}"""))
            .getJSONObject("result").getInt("channel_id")
        val general = TestSupport.openChannel(server)
        val main = general.requireActivity() as MainActivity
        general.input.setText("half a thought")
        main.onChannelSelected(dev)
        TestSupport.until("dev opened") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).channelId == dev }
        main.onChannelSelected(1)
        lateinit var back: ChannelFragment
        TestSupport.until("general again") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).also { back = it }.channelId == 1 }
        TestSupport.until("the draft") { back.input.text.toString() == "half a thought" }

        // Enter inserts a line until the user chooses "send by Enter" in the settings (drawer).
        main.findViewById<View>(R.id.settings).performClick()
        val settings = TestSupport.activity(SettingActivity::class.java)
        val pref = settings.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        pref.findPreference<SwitchPreferenceCompat>("send_by_enter")!!.performClick()
        settings.finish()
        back.input.setText("sent by enter")
        TestSupport.until("the post sent by Enter") {
            back.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            server.state().getJSONArray("posts").objects().any { it.getString("message") == "sent by enter" }
        }
    }

    @Test
    fun unreadSeparatorAndNewMessageBanner() {
        post("read before")
        server.webApi("alice", "SYNO.ChatPlus.Channel", "view", "channel_id" to "1")   // read on another device
        Thread.sleep(5)
        repeat(30) { post("unread $it") }
        val channel = TestSupport.openChannel(server)
        TestSupport.until("the posts") { channel.posts.any { it.message == "unread 29" } }
        val types = channel.posts.map { it.type }
        assertEquals(channel.posts.indexOfFirst { it.message == "unread 0" } - 1, types.indexOf(ChatPostEntity.TYPE_UNREAD_MESSAGE))

        val list = channel._binding.recyclerView
        val banner = channel.requireView().findViewById<View>(R.id.new_message)
        list.scrollToPosition(0)
        TestSupport.until("scrolled up") { list.canScrollVertically(1) }
        post("while scrolled up")
        TestSupport.until("the banner") { banner.isShown }
        banner.performClick()
        TestSupport.until("the latest post") { !banner.isShown && !list.canScrollVertically(1) }
    }

    @Test
    fun linkInAPostOpensTheBrowser() {
        post("see https://example.org/page")
        val channel = TestSupport.openChannel(server)
        val text = channel.requireView().shown("see https://example.org/page")
        (text.text as Spanned).let { it.getSpans(0, it.length, ChatHyperlinkSpan::class.java).single() }.onClick(text)
        val opened = shadowOf(TestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.org/page", opened.dataString)
        assertTrue(opened.`package` == null)
    }
}
