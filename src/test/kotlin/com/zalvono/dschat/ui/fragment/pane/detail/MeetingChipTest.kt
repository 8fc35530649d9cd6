package com.zalvono.dschat.ui.fragment.pane.detail

import android.content.ClipboardManager
import android.view.View
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.state
import com.zalvono.dschat.views
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J24: a meeting chip in a post (Bob calls Alice): its more menu copies the meeting's URL, its decline ends the meeting. */
@RunWith(RobolectricTestRunner::class)
class MeetingChipTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun bobsCallShowsAChipThatCopiesItsUrlAndWhoseDeclineEndsIt() {
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"bob","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        val webhook = server.find("users", "meetbot").getString("webhook_id")
        val meeting = bobCalls("SYNO.Meet.Meeting", "create", "name" to "\"Alice, Bob\"", "meeting_type" to "2",
            "webhook" to """{"id":"$webhook","extra_data":"{\"channel_id\":$dm}"}""").getString("id")
        val channel = TestSupport.openChannel(server, dm, "Bob")
        val view = channel.requireView()
        view.shown(TestSupport.app.getString(R.string.call_with_other, "Bob"))

        view.views().first { it.id == R.id.layout_meeting_chip && it.isShown }.performLongClick()
        shadowOf(TestSupport.app).latestPopupWindow.contentView.click("Copy meeting URL")
        val clipboard = TestSupport.app.getSystemService(ClipboardManager::class.java)
        TestSupport.waitFor("the meeting's URL copied") { clipboard.primaryClip?.getItemAt(0)?.text?.endsWith("/meet/$meeting") == true }

        view.views().first { it.id == R.id.phone_call_decline && it.isShown }.performClick()
        view.shown(TestSupport.app.getString(R.string.call_cancelled_incoming_simplified, "Bob"))
        assertEquals("call_end", server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getJSONObject("props").getJSONObject("meet").getString("event"))
        TestSupport.until("the chip closed") { view.views().none { it.id == R.id.layout_meeting_chip && it.isShown } }
    }

    /** Bob calls the web API; returns the answer's data. */
    private fun bobCalls(api: String, method: String, vararg params: Pair<String, String>): JSONObject {
        val base = "http://${server.address}/webapi/entry.cgi"
        val sid = JSONObject(URL("$base?api=SYNO.API.Auth&method=login&version=6&account=bob&passwd=bob-pass").readText()).getJSONObject("data").getString("sid")
        val query = params.joinToString("") { (k, v) -> "&$k=" + URLEncoder.encode(v, "UTF-8") }
        return JSONObject(URL("$base?api=$api&method=$method&version=1&_sid=$sid$query").readText()).getJSONObject("data")
    }
}
