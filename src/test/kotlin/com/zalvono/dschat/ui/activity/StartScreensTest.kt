package com.zalvono.dschat.ui.activity

import android.Manifest
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.karumi.dexter.DexterActivity
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.Opened
import com.zalvono.dschat.Opened.window
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import org.junit.Assert.assertEquals
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J32/J24: the privacy consent at first start, the meeting screen's web view, and a channel's "Start meeting". */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun firstStartAsksForPrivacyConsent() {
        Robolectric.buildActivity(RoutingActivity::class.java).create()
        val portal = Opened.activity(ChatLoginPortalActivity::class.java)
        Screens.shoot(Opened.fragment(portal.supportFragmentManager, GdprDialogFragment::class.java).window, "privacy-consent")
    }

    @Test
    fun meetingScreenLoadsTheMeetingInItsWebView() {
        TestSupport.signIn(server)
        val link = "http://${server.address}/meet/room-1"
        val intent = StartMeetingActivity.newIntent(TestSupport.app, MeetingLink(link, false), MeetingLaunchType.JoinRoom, channelId = 1)
        val meeting = Robolectric.buildActivity(StartMeetingActivity::class.java, intent).setup().get()
        val web = meeting.findViewById<WebView>(R.id.web_view)
        TestSupport.waitFor("the meeting page") { shadowOf(web).lastLoadedUrl?.startsWith(link) == true }
        Screens.shoot(meeting.window.decorView, "meeting")
    }

    @Test
    fun channelStartMeetingCreatesTheRoomAndOpensIt() {
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val main = Screens.openMain(server) { putExtra("channel_id", 1) }
        val channel = Opened.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        val toolbar = channel.requireView().findViewById<Toolbar>(R.id.toolbar)
        TestSupport.waitFor("the start meeting item") { toolbar.menu.findItem(R.id.start_meeting)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.start_meeting, 0)
        val check = Opened.activity(DexterActivity::class.java)   // the camera and microphone request, answered as granted
        check.onRequestPermissionsResult(42, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), intArrayOf(0, 0))
        val web = Opened.activity(StartMeetingActivity::class.java).findViewById<WebView>(R.id.web_view)
        val meet = server.state().getJSONArray("posts").objects().single { it.getString("type") == "meet" }
        assertEquals(1, meet.getInt("channel_id"))
        val link = "http://${server.address}/meet/${meet.getJSONObject("props").getJSONObject("meet").getString("meeting_id")}"
        TestSupport.waitFor("the meeting page") { shadowOf(web).lastLoadedUrl?.startsWith(link) == true }
    }
}
