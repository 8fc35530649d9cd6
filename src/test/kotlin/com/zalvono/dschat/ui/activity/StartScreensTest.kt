/*
 * Covers two screens that need no main screen. On a fresh start, RoutingActivity leads to the
 * login portal, whose privacy consent dialog is shot and agreed to, and the agreement must then be
 * stored. The meeting screen, opened for a room link on the server, must load that link in its web
 * view.
 */
package com.zalvono.dschat.ui.activity

import android.view.View
import android.webkit.WebView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.sylibx.gdprhelper.GDPRHelper
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The privacy consent at first start, and the meeting screen's web view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun firstStartAsksForPrivacyConsentAndKeepsTheAgreement() {
        // Only create runs, and the portal must be started from it.
        Robolectric.buildActivity(RoutingActivity::class.java).create()
        val portal = TestSupport.activity(ChatLoginPortalActivity::class.java)
        val consent = TestSupport.fragment(portal.supportFragmentManager, GdprDialogFragment::class.java)
        TestSupport.shoot(consent.window, "privacy-consent")
        // The agree button's id comes from the consent library's own resources, not the app's R.
        consent.window.findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        TestSupport.until("the consent dialog closed") { !consent.isAdded }
        assertTrue(GDPRHelper.getAgreementInfo(portal).isAgreed)
    }

    @Test
    fun meetingScreenLoadsTheMeetingInItsWebView() {
        TestSupport.signIn(server)
        val link = "https://${server.address}/meet/room-1"
        val intent = StartMeetingActivity.newIntent(TestSupport.app, MeetingLink(link, false), MeetingLaunchType.JoinRoom, channelId = 1)
        val meeting = Robolectric.buildActivity(StartMeetingActivity::class.java, intent).setup().get()
        val web = meeting.findViewById<WebView>(R.id.web_view)
        // startsWith lets the loaded URL carry more after the link, such as query parameters.
        TestSupport.waitFor("the meeting page") { shadowOf(web).lastLoadedUrl?.startsWith(link) == true }
        TestSupport.shoot(meeting.window.decorView, "meeting")
    }
}
