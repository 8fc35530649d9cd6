/*
 * Drives the list pane's toolbar menu, its row sheets and the add-conversation dialog against the
 * server rule. Results are checked both in the server state and in the list's shown texts. main
 * opens the activity, brings the socket up and selects a bottom tab. more, sheet and leave act
 * through Robolectric shadows: popups come from the application shadow, and sheets and alerts from
 * ShadowDialog.getLatestDialog. Each helper must therefore run after the UI it drives has opened.
 * Row order is read by filtering all of the list's texts down to the names a test created.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.content.DialogInterface
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.google.android.material.tabs.TabLayout
import com.zalvono.dschat.click
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.longPress
import com.zalvono.dschat.shown
import com.zalvono.dschat.window
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment
import org.json.JSONObject
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment
import com.zalvono.dschat.webApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The list toolbar's order and read state, leaving conversations, teams and channels, groups and their size cap. */
@RunWith(RobolectricTestRunner::class)
class ListActionsTest {
    /**
     * A fresh server for each test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Looks up a seeded user's numeric id, which also serves, as a string, as the key in members
     * objects.
     */
    private fun id(user: String) = server.find("users", user).getInt("user_id")

    private fun main(tab: Int): Pair<MainActivity, View> {
        val main = TestSupport.openMain(server)
        // Brings the socket up so that server changes made after the list opens reach it, as the
        // hidden-tab test needs.
        TestSupport.socketUp(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = tab
        return main to main.findViewById(R.id.list_pane)
    }

    /** The rows of [names] that [list] shows, in its order. */
    private fun rows(list: View, names: List<String>) = TestSupport.texts(list).filter { it in names }

    /** The list's tab [name]. */
    private fun tab(list: View, name: String) =
        list.first<TabLayout>()!!.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name } }

    /** Selects the list's tab [name] once it is there. */
    private fun select(list: View, name: String) {
        // Waits for the tab's title first, because tabs can appear after the pane does, then
        // selects it through TabLayout.
        list.shown(name)
        tab(list, name).select()
    }

    /** Chooses [item] in the toolbar's more menu. */
    private fun MainActivity.more(item: Int) {
        TestSupport.waitFor("the toolbar menu") { findViewById<View>(R.id.more) != null }
        findViewById<View>(R.id.more).performClick()
        // The latest popup window is the menu that the click just opened.
        shadowOf(application).latestPopupWindow.contentView.findViewById<View>(item).performClick()
    }

    @Test
    fun toolbarSortsUnreadFirstAndMarksAllRead() {
        val names = listOf("zulu", "alpha", "mike")
        for (name in names) {
            // Each group gets one unread post from bob.
            server.admin("channel", """{"type":"group","name":"$name","creator":"alice","members":["alice","bob"]}""")
            server.admin("post", """{"channel":"$name","user":"bob","message":"hi $name"}""")
        }
        // By the orders expected below, alice's post makes mike read and also the most recently
        // updated.
        server.admin("post", """{"channel":"mike","user":"alice","message":"read"}""")
        val hotel = JSONObject(server.admin("channel", """{"type":"group","name":"hotel","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        // hotel is hidden, so it stays out of the default list until the Hidden tab is shown.
        server.webApi("alice", "SYNO.ChatPlus.Channel", "hide", "channel_id" to "$hotel")
        val (main, list) = main(R.id.list_conversation)
        // Unread first is on from the start.
        main.more(R.id.alphanumeric)
        // A to Z with unread first puts the unread alpha and zulu ahead of the read mike.
        TestSupport.until("A-Z, unread first") { rows(list, names) == listOf("alpha", "zulu", "mike") }
        main.more(R.id.unread_first)
        // The click turns unread first off, which leaves plain A to Z: alpha, mike, zulu.
        TestSupport.until("A-Z") { rows(list, names) == listOf("alpha", "mike", "zulu") }
        main.more(R.id.updated_time)
        // Updated time puts mike first, since it has the newest post, and bob's earlier posts keep
        // alpha ahead of zulu.
        TestSupport.until("newest first") { rows(list, names) == listOf("mike", "alpha", "zulu") }
        main.more(R.id.mark_all_as_read)
        // Unread counts show as the badge text "1", and none remains once everything is read.
        TestSupport.until("the badges gone") { TestSupport.texts(list).none { it == "1" } }
        assertEquals(false, "hotel" in TestSupport.texts(list))
        main.more(R.id.show_hidden_tab)
        select(list, "Hidden")
        list.shown("hotel")
    }

    @Test
    fun theHiddenTabIsMarkedForItsOwnUnreadConversationsOnly() {
        server.admin("channel", """{"type":"group","name":"alpha","creator":"alice","members":["alice","bob"]}""")
        val hotel = JSONObject(server.admin("channel", """{"type":"group","name":"hotel","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        server.webApi("alice", "SYNO.ChatPlus.Channel", "hide", "channel_id" to "$hotel")
        val (main, list) = main(R.id.list_conversation)
        main.more(R.id.show_hidden_tab)
        list.shown("Hidden")
        // bob posts only after the list has opened, so the badge must come through the socket.
        server.admin("post", """{"channel":"alpha","user":"bob","message":"hi alpha"}""")
        // The All tab at index 0 gains a badge, while Hidden, whose only channel is the unposted
        // hotel, must stay without one.
        TestSupport.until("the All tab marked") { list.first<TabLayout>()!!.getTabAt(0)!!.badge != null }
        assertEquals(null, tab(list, "Hidden").badge)
    }

    /** Long-presses [row] in [list], clicks [action] in its sheet and confirms. */
    private fun leave(list: View, row: String, action: Int) {
        sheet(list, row, action)
        // Waits for the confirmation alert that the sheet action raises.
        TestSupport.until("the confirmation") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Passes once the row's text has left the list.
        TestSupport.until("$row gone") { row !in TestSupport.texts(list) }
    }

    @Test
    fun leavesGroupTeamAndChannelAndUnsubscribesABot() {
        server.admin("channel", """{"type":"group","name":"trio","creator":"bob","members":["alice","bob"]}""")
        // Starting a chat with echobot adds a conversation that the list shows as "Echo bot".
        server.webApi("alice", "SYNO.ChatPlus.Channel.Chatbot", "initiate", "user_id" to id("echobot").toString())
        server.admin("team", """{"name":"Ops","creator":"admin","members":["admin","alice"]}""")
        server.admin("channel", """{"type":"public","name":"design","team":"General team","creator":"admin","members":["admin","alice"]}""")
        val alice = id("alice").toString()
        val (main, list) = main(R.id.list_conversation)
        leave(list, "trio", R.id.leave)
        // Leaving is checked by the absence of alice's id among the channel's member keys.
        assertEquals(false, server.find("channels", "trio").getJSONObject("members").has(alice))
        leave(list, "Echo bot", R.id.unsubscribe)

        // The team tab lists both the channel design and the team Ops, so both are left from
        // there.
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_team
        leave(list, "design", R.id.leave)
        assertEquals(false, server.find("channels", "design").getJSONObject("members").has(alice))
        leave(list, "Ops", R.id.leave)
        assertEquals(false, server.find("teams", "Ops").getJSONObject("members").has(alice))
    }

    @Test
    fun reselectingTheConversationTabJumpsToTheUnreadRow() {
        server.admin("channel", """{"type":"group","name":"old","creator":"bob","members":["alice","bob"]}""")
        server.admin("post", """{"channel":"old","user":"bob","message":"unread"}""")
        // The 31 groups g10 to g40 are created after old's unread post, which pushes old far down
        // once the list is ordered by time.
        for (i in 10..40) server.admin("channel", """{"type":"group","name":"g$i","creator":"alice","members":["alice","bob"]}""")
        val (main, list) = main(R.id.list_conversation)
        // Unread first is on at start, so this click turns it off and leaves the newest-first
        // order.
        main.more(R.id.unread_first)
        TestSupport.until("the newest rows") { "g40" in TestSupport.texts(list) }
        // The RecyclerView lays out only rows near the screen, so old being absent means it is off
        // screen.
        assertEquals(false, "old" in TestSupport.texts(list))
        // Selecting the item that is already selected is a reselect, which should bring the unread
        // row into view.
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_conversation
        list.shown("old")
    }

    /** Long-presses [row] in [list] and clicks [action] in its sheet. */
    private fun sheet(list: View, row: String, action: Int) {
        list.longPress(row)
        // Waits until the latest dialog, the sheet, shows the action, then clicks it.
        TestSupport.until("the sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(action)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
    }

    @Test
    fun conversationMovesBetweenCustomTabsAndTeamSheetHidesTheTeam() {
        val trio = JSONObject(server.admin("channel", """{"type":"group","name":"trio","creator":"alice","members":["alice","bob"]}""")).getJSONObject("result").getInt("channel_id")
        // Creates two chat tabs; destructuring keeps their ids in the order Work, Home.
        val (work, home) = listOf("Work", "Home").map { server.webApi("alice", "SYNO.ChatPlus.Channel.Tab", "create", "type" to "chat", "name" to it).getLong("channel_tab_id") }
        // trio starts in Work.
        server.webApi("alice", "SYNO.ChatPlus.Channel", "apply_tab", "channel_tab_id" to "$work", "channel_ids" to "[$trio]")
        val alice = id("alice").toString()
        // Reads trio's tab id from alice's membership. optLong gives 0 when the key is absent,
        // which means no tab.
        fun tab() = server.find("channels", "trio").getJSONObject("members").getJSONObject(alice).optLong("channel_tab_id")
        val (main, list) = main(R.id.list_conversation)
        select(list, "Work")
        sheet(list, "trio", R.id.move_tab)
        val apply = TestSupport.fragment(main.supportFragmentManager, ApplyChannelTabDialogFragment::class.java)
        // No save is pressed; the click on Home alone is expected to move the conversation.
        apply.window.click("Home")
        TestSupport.until("trio in Home") { tab() == home }
        select(list, "Home")
        sheet(list, "trio", R.id.remove_from_tab)
        // 0L is what optLong returns once the tab id is gone.
        TestSupport.until("trio in no tab") { tab() == 0L }

        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_team
        // Hide on the team's sheet is not followed by a confirmation here, unlike leave.
        sheet(list, "General team", R.id.hide)
        // A last_hide_at above 0 records that alice hid the team.
        TestSupport.until("the team hidden") { server.find("teams", "General team").getJSONObject("members").getJSONObject(alice).getLong("last_hide_at") > 0 }
    }

    @Test
    fun createsAGroupOfSeveralUsersWithinTheCap() {
        server.admin("user", """{"username":"carol","password":"carol-pass","nickname":"Carol"}""")
        // The cap of 3 counts the creator: alice with bob and admin makes 3 and fits, while adding
        // carol makes 4 and is refused.
        server.admin("settings", """{"max_group_member_count":3}""")
        val (main, _) = main(R.id.list_conversation)
        fun create(vararg users: String) {
            // Opens the dialog through the activity's options menu, using its shadow.
            shadowOf(main).clickMenuItem(R.id.add_conversation)
            val dialog = TestSupport.fragment(main.supportFragmentManager, AddConversationDialogFragment::class.java)
            val input = dialog.requireView().first<AutoCompleteTextView>()!!
            for (user in users) {
                input.setText(user)
                // Suggestions load after each text change, so the test waits for at least one.
                TestSupport.until("$user offered") { input.adapter.count > 0 }
                // Picks the suggestion whose text contains the username in brackets, for example
                // "(bob)".
                val row = (0 until input.adapter.count).first { input.adapter.getItem(it).toString().contains("($user)") }
                // The item-click listener expects an AdapterView parent, so a new ListView sharing
                // the adapter is passed as that parent.
                input.onItemClickListener.onItemClick(ListView(main).apply { adapter = input.adapter }, null, row, 0)
            }
            val toolbar = dialog.requireView().first<Toolbar>()!!
            // The chat action becomes enabled only once the chosen users are registered.
            TestSupport.until("the chat action") { toolbar.menu.findItem(R.id.chat).isEnabled }
            toolbar.menu.performIdentifierAction(R.id.chat, 0)
        }
        fun groups() = server.state().getJSONArray("channels").objects().filter { it.getString("type") == "group" }
        create("bob", "admin")
        TestSupport.until("the group on the server") { groups().size == 1 }
        // Member keys are user ids stored as strings, so the expected ids are converted to strings
        // before comparing.
        assertEquals(setOf(id("alice"), id("bob"), id("admin")).map { it.toString() }.toSet(), groups()[0].getJSONObject("members").keys().asSequence().toSet())
        // Waits for the first dialog to close before the second attempt opens a new one.
        TestSupport.until("the dialog closed") { main.supportFragmentManager.fragments.none { it is AddConversationDialogFragment } }
        create("bob", "admin", "carol")
        // The refusal shows as a dialog, and its text is read from the latest dialog's window.
        TestSupport.until("the refusal") { TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Unable to new group conversation") }
        // The refused attempt must not have created a second group.
        assertEquals(1, groups().size)
    }
}
