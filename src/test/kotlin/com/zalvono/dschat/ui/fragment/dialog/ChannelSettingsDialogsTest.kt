/*
 * Exercises a group conversation's settings (renaming it and adding a member), the long-press
 * sheets of the team and conversation lists, team settings reached from the team sheet, and a
 * poster's profile. Each test acts through the UI and then polls the server's state until the
 * change shows there, so most checks are made against what the server holds rather than the
 * screen. The id and member helpers look users and memberships up in that state. openList and
 * openGroupSettings give the two starting points, the main lists and a group's settings dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.longPress
import com.zalvono.dschat.shown
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ConversationActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.TeamActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.window
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A group conversation's settings (rename, add a member), the lists' long-press sheets, team settings and a user's profile. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChannelSettingsDialogsTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Reads a user's numeric id from the server state. Membership maps are keyed by that id in
     * string form.
     */
    private fun id(user: String) = server.find("users", user).getInt("user_id")


    /**
     * Returns a user's membership record in a channel, looked up under the channel's members
     * object by the user id as a string. getJSONObject throws when the user is not a member.
     */
    private fun member(channel: String, user: String) = server.find("channels", channel).getJSONObject("members").getJSONObject(id(user).toString())


    /** MainActivity with the list [tab] of its list pane selected, once the socket is up. */
    private fun openList(tab: Int): Pair<MainActivity, View> {
        val main = TestSupport.openMain(server)
        // Waits for the socket before switching tabs, so the rows the tests long-press are already
        // in the list.
        TestSupport.socketUp(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = tab
        // Returns the list pane together with the activity so tests can long-press rows inside it.
        return main to main.findViewById(R.id.list_pane)
    }

    /** Makes the group "trio" of alice and bob and opens its settings from the channel's toolbar; returns its id and the settings. */
    private fun openGroupSettings(): Pair<Int, ConversationSettingDialogFragment> {
        // Creates the group on the server and keeps its id from the result, so later checks can
        // find it by id after it is renamed.
        val group = JSONObject(server.admin("channel", """{"type":"group","name":"trio","creator":"alice","members":["alice","bob"]}"""))
            .getJSONObject("result").getInt("channel_id")
        val channel = TestSupport.openChannel(server, group, "trio")
        channel.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.setting, 0)
        val settings = TestSupport.fragment(channel.childFragmentManager, ConversationSettingDialogFragment::class.java)
        return group to settings
    }

    @Test
    fun groupSettingsRenameAndAddAMember() {
        val (group, settings) = openGroupSettings()
        // Passes the window to shoot with the texts the settings must show: the name, edit and
        // member entries, star and leave.
        TestSupport.shoot(settings.window, "conversation-settings", "trio", "Edit name", "Members", "Star", "Leave conversation")

        settings.requireView().findViewById<View>(R.id.edit_name).performClick()
        val edit = TestSupport.fragment(settings.childFragmentManager, EditConversationDialogFragment::class.java)
        TestSupport.shoot(edit.window, "edit-conversation", "trio")
        // The rename is typed into the edit dialog and sent with its toolbar save action.
        edit.requireView().findViewById<EditText>(R.id.name).setText("quartet")
        edit.requireView().first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)
        // Looks the channel up by id rather than by its old name and waits for the name quartet to
        // appear on the server.
        TestSupport.until("the new name on the server") { server.state().getJSONArray("channels").objects().any { it.getInt("channel_id") == group && it.getString("name") == "quartet" } }

        settings.requireView().findViewById<View>(R.id.members).performClick()
        val members = TestSupport.fragment(settings.childFragmentManager, MemberDialogFragment::class.java)
        TestSupport.shoot(members.window, "group-members", "Alice (alice)", "Bob (bob)")
        members.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add, 0)
        val add = TestSupport.fragment(members.childFragmentManager, AddMemberDialogFragment::class.java)
        val input = add.requireView().first<AutoCompleteTextView>()!!
        // Typing filters the autocomplete suggestions, and the wait gives the adapter time to
        // fill.
        input.setText("Admin")
        TestSupport.until("Admin offered") { input.adapter.count > 0 }
        // Calls the field's item listener with a throwaway ListView that holds the same adapter,
        // so no drop-down has to be shown. Position 0 picks the first suggestion, which the
        // following capture expects to be Admin (admin).
        input.onItemClickListener.onItemClick(ListView(add.requireContext()).apply { adapter = input.adapter }, null, 0, 0)
        TestSupport.shoot(add.window, "add-member", "Add members", "Admin (admin)")
        // The add dialog's own toolbar add action sends the chosen member to the server.
        add.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.add, 0)
        TestSupport.until("admin in the group") {
            // single by channel id throws if the group is missing or appears twice. The wait ends
            // once admin's id is a key in the group's members.
            server.state().getJSONArray("channels").objects().single { it.getInt("channel_id") == group }.getJSONObject("members").has(id("admin").toString())
        }
    }

    @Test
    fun starTheServerDidNotTakeSwitchesBackOff() {
        val (_, settings) = openGroupSettings()
        TestSupport.shoot(settings.window, "conversation-settings-loaded", "trio", "Star")
        val star = settings.requireView().findViewById<CompoundButton>(R.id.star)
        // Stopping the server makes the star request fail.
        server.stop()   // the server goes away: the star request fails
        star.performClick()
        // The switch turns on at once, before any answer. The test then waits for it to turn back
        // off after the request fails.
        assertTrue(star.isChecked)
        TestSupport.until("the star switched back off") { !star.isChecked }
    }

    @Test
    fun teamListSheetsStarAChannelAndHideTheTeamFromItsSettings() {
        val (main, list) = openList(R.id.list_team)
        // Long-pressing a channel row in the team list opens the channel sheet on the activity's
        // fragment manager.
        list.longPress("general")
        val sheet = TestSupport.fragment(main.supportFragmentManager, ChannelActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "channel-actions", "general", "Public channel", "Star", "Mute channel", "Hide channel")
        sheet.requireView().findViewById<View>(R.id.star).performClick()
        // is_star on alice's membership in general shows that the star reached the server.
        TestSupport.until("the star on the server") { member("general", "alice").getBoolean("is_star") }

        list.longPress("General team")
        val teamSheet = TestSupport.fragment(main.supportFragmentManager, TeamActionBottomSheetDialogFragment::class.java)
        // A long press on the team row opens the team sheet, whose settings entry leads to team
        // settings.
        TestSupport.shoot(teamSheet.window, "team-actions", "General team", "Hide team", "Members", "Team settings")
        teamSheet.requireView().findViewById<View>(R.id.settings).performClick()
        val settings = TestSupport.fragment(main.supportFragmentManager, TeamSettingDialogFragment::class.java)
        TestSupport.shoot(settings.window, "team-settings", "General team", "Members", "3 members", "Show team")
        // The show/hide control is clicked. The hide is confirmed by a last_hide_at above zero on
        // alice's team membership.
        settings.requireView().findViewById<View>(R.id.show_hide).performClick()
        TestSupport.until("the team hidden on the server") { server.find("teams", "General team").getJSONObject("members").getJSONObject(id("alice").toString()).getLong("last_hide_at") > 0 }
    }

    @Test
    fun conversationSheetMutesAGroup() {
        // The group is made before the activity opens, so the conversation list already holds
        // trio.
        server.admin("channel", """{"type":"group","name":"trio","creator":"alice","members":["alice","bob"]}""")
        val (main, list) = openList(R.id.list_conversation)
        list.longPress("trio")
        val sheet = TestSupport.fragment(main.supportFragmentManager, ConversationActionBottomSheetDialogFragment::class.java)
        TestSupport.shoot(sheet.window, "conversation-actions", "trio", "Star", "Mute conversation", "Leave conversation")
        sheet.requireView().findViewById<View>(R.id.mute).performClick()
        // The mute shows on the server as notification_mute in the preferences of alice's
        // membership in trio.
        TestSupport.until("the mute on the server") { member("trio", "alice").getJSONObject("preferences").getBoolean("notification_mute") }
    }

    @Test
    fun avatarOpensTheProfileThatStartsADirectChat() {
        server.admin("post", """{"channel":"general","user":"bob","message":"hello from bob"}""")
        val channel = TestSupport.openChannel(server)
        // Walks up from the message text through its parents to the enclosing post layout, because
        // the avatar is found in that layout rather than under the text. first throws if no
        // ancestor has that id.
        val post = generateSequence<View>(channel.requireView().shown("hello from bob")) { it.parent as? View }.first { it.id == R.id.post_layout }
        post.findViewById<View>(R.id.avatar_layout).performClick()
        val profile = TestSupport.fragment(channel.childFragmentManager, ProfileDialogFragment::class.java)
        TestSupport.shoot(profile.window, "profile", "Bob (bob)", "bob@example.invalid", "Conversate")
        // The profile's action button, shown as Conversate, starts a direct chat with the poster.
        profile.requireView().findViewById<View>(R.id.action_btn).performClick()
        TestSupport.until("the direct chat on the server") {
            // A direct chat counts when an anonymous channel's members include both alice and bob.
            server.state().getJSONArray("channels").objects().any { it.getString("type") == "anonymous" && it.getJSONObject("members").let { m -> m.has(id("alice").toString()) && m.has(id("bob").toString()) } }
        }
    }
}
