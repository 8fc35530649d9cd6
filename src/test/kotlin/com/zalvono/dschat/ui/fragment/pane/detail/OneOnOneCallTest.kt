/*
 * Alice opens a two-member conversation, waits for the sync that brings the Meet bot, and uses the
 * toolbar's call item. The test then checks that `StartMeetingActivity` was started with the
 * `Call` launch type. It also checks that the server holds a meeting hosted only by the other
 * member, and that the page's WebView loads that meeting's URL.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import android.Manifest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.find
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In a conversation the toolbar's call button calls the other member (a one-on-one meeting hosted by them) and opens the call page. */
@RunWith(RobolectricTestRunner::class)
class OneOnOneCallTest {
    /**
     * The server rule that JUnit wraps around the test.
     */
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun toolbarCallsTheOtherMember() {
        // These permissions are granted so the call page's permission checks pass without
        // prompting.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // Alice creates the conversation this time, so the call goes from alice to bob.
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        val channel = TestSupport.openChannel(server, dm, "Bob")
        TestSupport.synced()   // the call is made through the Meet bot, which the sync brings
        val menu = channel.requireView().findViewById<Toolbar>(R.id.toolbar).menu
        // The call item stays hidden until it becomes visible, so the test waits for it before
        // triggering it.
        TestSupport.waitFor("the call button") { menu.findItem(R.id.start_meeting_iconify)?.isVisible == true }
        // Runs the item's action as a tap would.
        menu.performIdentifierAction(R.id.start_meeting_iconify, 0)

        val page = TestSupport.activity(StartMeetingActivity::class.java)
        // The started page must carry `MeetingLaunchType.Call` in its intent extra.
        assertEquals(MeetingLaunchType.Call, page.intent.getParcelableExtra("extra_meeting_launch_type", MeetingLaunchType::class.java))
        // The first meeting on the server is the one the call created, because this test creates
        // no other meeting.
        val call = server.state().getJSONArray("meetings").getJSONObject(0)
        // The call's meeting type must be 2, the same type `MeetingChipTest` passes when it
        // creates its call.
        assertEquals(2, call.getInt("meeting_type"))
        // The host list must hold only bob's `dsm_uid`, so the called member hosts the meeting.
        assertEquals("[${server.find("users", "bob").getLong("dsm_uid")}]", call.getJSONArray("host_uids").toString())
        // The page must load a URL ending in "/meet/" followed by the meeting's id.
        TestSupport.waitFor("the call page") { shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl?.endsWith("/meet/${call.getString("id")}") == true }
    }
}
