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
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.longPress
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.AddConversationDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.webApi
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J7/J8/J10: the list toolbar's order and read state, leaving conversations, teams and channels, groups and their size cap. */
@RunWith(RobolectricTestRunner::class)
class ListActionsTest {
    @get:Rule
    val server = ChatServerStandIn()

    private fun id(user: String) = server.find("users", user).getInt("user_id")

    private fun main(tab: Int): Pair<MainActivity, View> {
        val main = TestSupport.openMain(server)
        TestSupport.socketUp(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = tab
        return main to main.findViewById(R.id.list_pane)
    }

    /** The rows of [names] that [list] shows, in its order. */
    private fun rows(list: View, names: List<String>) = TestSupport.texts(list).filter { it in names }

    /** Chooses [item] in the toolbar's more menu. */
    private fun MainActivity.more(item: Int) {
        TestSupport.waitFor("the toolbar menu") { findViewById<View>(R.id.more) != null }
        findViewById<View>(R.id.more).performClick()
        shadowOf(application).latestPopupWindow.contentView.findViewById<View>(item).performClick()
    }

    @Test
    fun toolbarSortsUnreadFirstAndMarksAllRead() {
        val names = listOf("zulu", "alpha", "mike")
        for (name in names) {
            server.admin("channel", """{"type":"group","name":"$name","creator":"alice","members":["alice","bob"]}""")
            server.admin("post", """{"channel":"$name","user":"bob","message":"hi $name"}""")
        }
        server.admin("post", """{"channel":"mike","user":"alice","message":"read"}""")
        val (main, list) = main(R.id.list_conversation)
        // Unread first is on from the start.
        main.more(R.id.alphanumeric)
        TestSupport.until("A-Z, unread first") { rows(list, names) == listOf("alpha", "zulu", "mike") }
        main.more(R.id.unread_first)
        TestSupport.until("A-Z") { rows(list, names) == listOf("alpha", "mike", "zulu") }
        main.more(R.id.updated_time)
        TestSupport.until("newest first") { rows(list, names) == listOf("mike", "alpha", "zulu") }
        main.more(R.id.mark_all_as_read)
        TestSupport.until("the badges gone") { TestSupport.texts(list).none { it == "1" } }
    }

    /** Long-presses [row] in [list], clicks [action] in its sheet and confirms. */
    private fun leave(list: View, row: String, action: Int) {
        list.longPress(row)
        TestSupport.until("the sheet") { ShadowDialog.getLatestDialog()?.findViewById<View>(action)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        TestSupport.until("the confirmation") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.until("$row gone") { row !in TestSupport.texts(list) }
    }

    @Test
    fun leavesGroupTeamAndChannelAndUnsubscribesABot() {
        server.admin("channel", """{"type":"group","name":"trio","creator":"bob","members":["alice","bob"]}""")
        server.webApi("alice", "SYNO.ChatPlus.Channel.Chatbot", "initiate", "user_id" to id("echobot").toString())
        server.admin("team", """{"name":"Ops","creator":"admin","members":["admin","alice"]}""")
        server.admin("channel", """{"type":"public","name":"design","team":"General team","creator":"admin","members":["admin","alice"]}""")
        val alice = id("alice").toString()
        val (main, list) = main(R.id.list_conversation)
        leave(list, "trio", R.id.leave)
        assertEquals(false, server.find("channels", "trio").getJSONObject("members").has(alice))
        leave(list, "Echo bot", R.id.unsubscribe)

        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_team
        leave(list, "design", R.id.leave)
        assertEquals(false, server.find("channels", "design").getJSONObject("members").has(alice))
        leave(list, "Ops", R.id.leave)
        assertEquals(false, server.find("teams", "Ops").getJSONObject("members").has(alice))
    }

    @Test
    fun createsAGroupOfSeveralUsersWithinTheCap() {
        server.admin("user", """{"username":"carol","password":"carol-pass","nickname":"Carol"}""")
        server.admin("settings", """{"max_group_member_count":3}""")
        val (main, _) = main(R.id.list_conversation)
        fun create(vararg users: String) {
            shadowOf(main).clickMenuItem(R.id.add_conversation)
            val dialog = TestSupport.fragment(main.supportFragmentManager, AddConversationDialogFragment::class.java)
            val input = dialog.requireView().first<AutoCompleteTextView>()!!
            for (user in users) {
                input.setText(user)
                TestSupport.until("$user offered") { input.adapter.count > 0 }
                val row = (0 until input.adapter.count).first { input.adapter.getItem(it).toString().contains("($user)") }
                input.onItemClickListener.onItemClick(ListView(main).apply { adapter = input.adapter }, null, row, 0)
            }
            val toolbar = dialog.requireView().first<Toolbar>()!!
            TestSupport.until("the chat action") { toolbar.menu.findItem(R.id.chat).isEnabled }
            toolbar.menu.performIdentifierAction(R.id.chat, 0)
        }
        fun groups() = server.state().getJSONArray("channels").objects().filter { it.getString("type") == "group" }
        create("bob", "admin")
        TestSupport.until("the group on the server") { groups().size == 1 }
        assertEquals(setOf(id("alice"), id("bob"), id("admin")).map { it.toString() }.toSet(), groups()[0].getJSONObject("members").keys().asSequence().toSet())
        TestSupport.until("the dialog closed") { main.supportFragmentManager.fragments.none { it is AddConversationDialogFragment } }
        // The plain-HTTP sign-in warning holds the alert tag; set it aside so the cap's alert can show.
        TestSupport.fragment(main.supportFragmentManager, AlertSupportFragment::class.java).dismiss()
        create("bob", "admin", "carol")
        TestSupport.until("the refusal") { TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Unable to new group conversation") }
        assertEquals(1, groups().size)
    }
}
