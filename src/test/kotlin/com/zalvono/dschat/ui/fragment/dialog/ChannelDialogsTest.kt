/*
 * Opens general through TestSupport.openChannel and checks the dialogs, sheets and meeting page
 * reached from its toolbar and from the composer's plus button. Toolbar actions go through the
 * menu helper, which waits for the item to be visible and then performs it. Each dialog or sheet
 * is looked up on the channel's child fragment manager. Its window is passed to TestSupport.shoot
 * with a name and the texts it must show. GraphicsMode NATIVE makes Robolectric draw views with
 * real graphics.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.Manifest
import android.view.View
import android.webkit.WebView
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.StartMeetingActivity
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The dialogs, sheets and meeting a channel opens (toolbar, the composer's "+"). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelDialogsTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Waits until the toolbar item is visible before performing it, so the action runs on a
     * toolbar that already offers it.
     */
    private fun ChannelFragment.menu(id: Int) {
        val menu = requireView().findViewById<Toolbar>(R.id.toolbar).menu
        TestSupport.waitFor("the menu item") { menu.findItem(id)?.isVisible == true }
        menu.performIdentifierAction(id, 0)
    }


    @Test
    fun channelSettingsOfferStarMuteAndMembers() {
        val channel = TestSupport.openChannel(server)
        channel.menu(R.id.setting)
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, ChannelSettingDialogFragment::class.java).window, "channel-settings", "general")
    }

    @Test
    fun membersListTheChannelsMembers() {
        val channel = TestSupport.openChannel(server)
        channel.menu(R.id.members)
        // Members (3) matches the three users listed in general: admin, alice and bob.
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, MemberDialogFragment::class.java).window, "channel-members", "Members (3)", "Admin (admin)", "Alice (alice)", "Bob (bob)")
    }

    @Test
    fun toolbarStartsAMeeting() {
        // Grants notification, microphone and camera permissions up front so the meeting activity
        // starts without permission prompts.
        shadowOf(TestSupport.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        val channel = TestSupport.openChannel(server)
        // The wait for the sync happens before the menu action, so the bot is known when the
        // meeting is requested.
        TestSupport.synced()   // the meeting is made through the Meet bot, which the sync brings
        channel.menu(R.id.start_meeting)
        val meeting = TestSupport.activity(StartMeetingActivity::class.java)
        // The meeting id comes from the one post of type meet in the server's state. single throws
        // unless exactly one such post exists.
        val room = server.state().getJSONArray("posts").objects().single { it.optString("type") == "meet" }.getJSONObject("props").getJSONObject("meet").getString("meeting_id")
        // Passes once the meeting activity's WebView has loaded a URL that contains the meeting's
        // path with that id.
        TestSupport.waitFor("the meeting page") { shadowOf(meeting.findViewById<WebView>(R.id.web_view)).lastLoadedUrl?.contains("/meet/$room") == true }
    }

    @Test
    fun composerPlusOpensVoteCreation() {
        val channel = TestSupport.openChannel(server)
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        val sheet = TestSupport.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java)
        // The sheet must offer both entries, and the next step taps Create vote.
        TestSupport.shoot(sheet.window, "composer-plus", "Create vote", "Schedule message")
        sheet.window.click("Create vote")
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, CreateVoteDialogFragment::class.java).window, "create-vote", "Create vote")
    }

    @Test
    fun composerPlusOpensMessageScheduling() {
        val channel = TestSupport.openChannel(server)
        channel.requireView().findViewById<View>(R.id.input_plus).performClick()
        // The same plus sheet is opened, and this time Schedule message leads to the scheduling
        // dialog.
        TestSupport.fragment(channel.childFragmentManager, AddInputActionBottomSheetDialogFragment::class.java).window.click("Schedule message")
        TestSupport.shoot(TestSupport.fragment(channel.childFragmentManager, CreateSchedulePostDialogFragment::class.java).window, "schedule-message")
    }
}
