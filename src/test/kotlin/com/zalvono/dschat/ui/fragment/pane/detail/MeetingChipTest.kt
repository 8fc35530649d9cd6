/*
 * Creates a meeting as bob through the server's Meet web API, with a webhook that names meetbot
 * and carries the DM channel id. The server then posts into that channel, and the open
 * conversation shows a meeting chip for it. The chip is used three ways in sequence on the same
 * view: a click opens `StartMeetingActivity` on the meeting page, a long press opens a popup whose
 * item copies the meeting URL, and the decline button ends the call. The checks read the WebView's
 * last loaded URL, the clipboard, the shown texts and the server's meet post.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.Manifest
import android.content.ClipboardManager
import android.view.View
import android.webkit.WebView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.find
import com.zalvono.dschat.objects
import com.zalvono.dschat.shown
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.views
import com.zalvono.dschat.webApi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A meeting chip in a post (Bob calls Alice): it joins the call, its more menu copies the meeting's URL, its decline ends the meeting. */
@RunWith(RobolectricTestRunner::class)
class MeetingChipTest {
    /**
     * The server rule that JUnit wraps around the test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun bobsCallShowsAChipThatJoinsCopiesItsUrlAndWhoseDeclineEndsIt() {
        // These permissions are granted up front so the permission checks in the call and
        // notification flows pass without prompting.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // A two-member conversation created by bob; its id goes into the webhook below.
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"bob","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        // The meetbot user's webhook id ties the meeting to the chat server.
        val webhook = server.find("users", "meetbot").getString("webhook_id")
        // The name and the webhook are passed as JSON text; `extra_data` is itself a JSON string
        // nested and escaped inside the webhook, holding the DM's channel id.
        val meeting = server.webApi("bob", "SYNO.Meet.Meeting", "create", "name" to "\"Alice, Bob\"", "meeting_type" to "2",
            "webhook" to """{"id":"$webhook","extra_data":"{\"channel_id\":$dm}"}""").getString("id")
        // Opens the conversation, which is titled "Bob".
        val channel = TestSupport.openChannel(server, dm, "Bob")
        val view = channel.requireView()
        // The call line built from the app's own string resource, with bob as the caller.
        view.shown(TestSupport.app.getString(R.string.call_with_other, "Bob"))

        // `views()` walks the whole hierarchy; the chip is the first visible view with the chip's
        // id, since views that aren't shown can carry the same id.
        val chip = view.views().first { it.id == R.id.layout_meeting_chip && it.isShown }
        chip.performClick()
        val call = TestSupport.activity(StartMeetingActivity::class.java)
        // The call page is done once its WebView has loaded a URL containing "/meet/" followed by
        // the meeting id.
        TestSupport.waitFor("the call page") { shadowOf(call.findViewById<WebView>(R.id.web_view)).lastLoadedUrl?.contains("/meet/$meeting") == true }

        // The long press opens the chip's more menu as a popup window.
        chip.performLongClick()
        shadowOf(TestSupport.app).latestPopupWindow.contentView.click("Copy meeting URL")
        val clipboard = TestSupport.app.getSystemService(ClipboardManager::class.java)
        // The clip's text must end with the meeting's path, whatever host it begins with.
        TestSupport.waitFor("the meeting's URL copied") { clipboard.primaryClip?.getItemAt(0)?.text?.endsWith("/meet/$meeting") == true }

        // The first visible decline button in the conversation.
        view.views().first { it.id == R.id.phone_call_decline && it.isShown }.performClick()
        view.shown(TestSupport.app.getString(R.string.call_cancelled_incoming_simplified, "Bob"))
        // Exactly one meet post may exist on the server, and its event must now be "call_end".
        assertEquals("call_end", server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getJSONObject("props").getJSONObject("meet").getString("event"))
        // After the call ends, no meeting chip is shown.
        TestSupport.until("the chip closed") { view.views().none { it.id == R.id.layout_meeting_chip && it.isShown } }
    }
}
