/*
 * Covers the collections tab's reminder, scheduled-message and bookmark-folder views against the
 * server rule. Each test seeds data through the admin call or the web API and opens the tab with
 * collection. It then edits through the card and deletes through the card's popup menu or a folder
 * sheet, confirming in the alert owned by CollectionListFragment. The server state is checked
 * first, then the view. Calls must keep this order: popup waits for the menu before clicking its
 * item, and confirm finds the alert only after a delete has been requested.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.shown
import com.zalvono.dschat.find
import com.zalvono.dschat.first
import com.zalvono.dschat.longPress
import com.zalvono.dschat.objects
import com.zalvono.dschat.state
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.BookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.BookmarkInfoActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.webApi
import com.zalvono.dschat.window
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** From the COLLECTION tab: a reminder's and a scheduled message's card (jump, edit, delete), a bookmark folder's delete and filter. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionTabsTest {
    /**
     * A fresh server for each test.
     */
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Posts as bob in general and returns the new post's id taken from the admin result.
     */
    private fun post(message: String) = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"$message"}""")).getJSONObject("result").getLong("post_id")

    /** MainActivity on the COLLECTION tab, showing the tab titled [tab]; returns the list pane. */
    private fun collection(tab: String): Pair<MainActivity, View> {
        val main = TestSupport.openMain(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_collection
        val pane = main.findViewById<View>(R.id.list_pane)
        // Walks up from the shown tab title to its enclosing TabView and clicks that. first throws
        // if no ancestor is a TabView.
        generateSequence<View>(pane.shown(tab)) { it.parent as? View }.first { it is TabLayout.TabView }.performClick()
        return main to pane
    }

    /** Clicks [id] in the menu that the card's "more" button opens. */
    private fun View.popup(id: Int) {
        // Uses only a more button that is shown, and the !! fails if there is none.
        first<View> { it.id == R.id.more && it.isShown }!!.performClick()
        // The menu is a popup window, not a dialog, so it is found through the application's
        // shadow once it reports showing.
        TestSupport.until("the popup") { shadowOf(TestSupport.app).latestPopupWindow?.isShowing == true }
        shadowOf(TestSupport.app).latestPopupWindow!!.contentView.findViewById<View>(id).performClick()
    }

    /** Presses Delete in the confirmation that the collections pane shows. */
    private fun MainActivity.confirm() = (TestSupport.fragment(TestSupport.fragment(supportFragmentManager, CollectionListFragment::class.java).childFragmentManager, AlertSupportFragment::class.java)
        .requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

    @Test
    fun reminderTabEditsDeletesAndJumpsToThePost() {
        val postId = post("call the bank")
        val alice = server.find("users", "alice").getInt("user_id")
        // Sets the reminder 86,400,000 ms, one day, ahead, far from the ten-minute time chosen
        // below, so the move is easy to detect.
        server.webApi("alice", "SYNO.ChatPlus.Post.Reminder", "set", "post_id" to "$postId", "remind_at" to "${System.currentTimeMillis() + 86_400_000}")
        val (main, pane) = collection("Reminders")
        TestSupport.shoot(main.window.decorView, "reminder-tab", "call the bank", main.getString(R.string.in_channel_of))   // its card acts once it has its channel
        // edit: the time on the card opens the reminder dialog in edit mode
        pane.first<TextView> { it.id == R.id.remind_at && it.isShown }!!.performClick()
        val edit = TestSupport.fragment(main.supportFragmentManager, CreateReminderDialogFragment::class.java)
        // Option 1 moves the reminder. The wait below accepts any stored time less than 700,000 ms
        // after before, well short of the original day.
        edit.window.findViewById<RadioButton>(R.id.radio_option_1).performClick()
        val before = System.currentTimeMillis()
        edit.window.first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)
        TestSupport.until("the reminder moved") { server.state().getJSONObject("reminders").getLong("$alice:$postId") - before < 700_000 }
        // delete from the card's menu
        pane.popup(R.id.delete)
        main.confirm()
        // The server entry goes first; the card's removal from the view is awaited separately
        // below.
        TestSupport.until("the reminder deleted") { !server.state().getJSONObject("reminders").has("$alice:$postId") }
        TestSupport.until("the card gone") { pane.first<TextView> { it.isShown && it.text.toString() == "call the bank" } == null }
        // jump: another reminder's card opens its post in the channel
        val milk = post("buy milk")
        server.webApi("alice", "SYNO.ChatPlus.Post.Reminder", "set", "post_id" to "$milk", "remind_at" to "${System.currentTimeMillis() + 86_400_000}")
        // Clicking the card's text, unlike its time or its menu, opens the post in its channel.
        pane.click("buy milk")
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        TestSupport.until("the post in its channel") { channel.view?.first<TextView> { it.isShown && it.text.toString() == "buy milk" } != null }
    }

    @Test
    fun scheduledTabEditsDeletesAndJumpsToTheChannel() {
        val general = server.find("channels", "general").getInt("channel_id")
        // All schedules in this test share one send time, a day ahead.
        val sendAt = System.currentTimeMillis() + 86_400_000
        // Local helper that returns the cronjob_id the server assigns to each new schedule.
        fun schedule(message: String) = server.webApi("alice", "SYNO.ChatPlus.Post.Schedule", "create", "channel_id" to "$general", "message" to message, "send_at" to "$sendAt").getInt("cronjob_id")
        val rent = schedule("pay rent")
        val (main, pane) = collection("Scheduled messages")
        TestSupport.shoot(main.window.decorView, "scheduled-tab", "pay rent", main.getString(R.string.in_channel_of))   // its card acts once it has its channel
        // edit: the card's send time opens the message in the scheduling dialog
        pane.first<TextView> { it.id == R.id.send_at && it.isShown }!!.performClick()
        val edit = TestSupport.fragment(main.supportFragmentManager, CreateSchedulePostDialogFragment::class.java)
        // Confirms the dialog shows the stored text before that text is replaced.
        TestSupport.shoot(edit.window, "edit-scheduled", "pay rent")
        edit.window.findViewById<EditText>(R.id.input_message).setText("pay the rent")
        edit.window.first<Toolbar>()!!.menu.performIdentifierAction(R.id.save, 0)
        // single() also checks that editing did not add a second schedule.
        TestSupport.until("the message edited") { server.state().getJSONArray("schedules").objects().single().getString("message") == "pay the rent" }
        // Waits for the card to show the edited text before its menu is used.
        pane.shown("pay the rent")
        // delete from the card's menu
        pane.popup(R.id.delete)
        main.confirm()
        TestSupport.until("the schedule deleted") { server.state().getJSONArray("schedules").length() == 0 }
        // jump: another scheduled message's menu opens its channel
        schedule("water plants")
        // The new schedule's card must be shown before its menu can be opened.
        pane.shown("water plants")
        pane.popup(R.id.jump_to)
        // Compares channelId with general's id, so this passes only once that channel has opened.
        TestSupport.until("general opened") { TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java).channelId == general }
    }

    @Test
    fun bookmarkFolderFiltersItsPostsAndIsDeleted() {
        // The folder is created over alice's web API, and both posts below are applied to it.
        val folder = server.webApi("alice", "SYNO.ChatPlus.Post.Bookmark", "create", "name" to "Later", "color_name" to "blue").getLong("bookmark_id")
        for (message in listOf("read this later", "pay the bills"))
            server.webApi("alice", "SYNO.ChatPlus.Post", "apply_bookmark", "post_id" to "${post(message)}", "bookmarks" to "[$folder]")
        val (main, pane) = collection("Bookmarks")
        // The row text carries the folder's post count, here 2.
        pane.click("Later (2)")
        val dialog = TestSupport.fragment(main.supportFragmentManager, BookmarkDialogFragment::class.java)
        dialog.window.shown("read this later")
        val search = dialog.window.findViewById<EditText>(R.id.search)
        search.setText("bills")
        // Sends the done action after setting the text, as the keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val texts = TestSupport.shoot(dialog.window, "bookmark-filtered", "pay the bills")
        // The other post must be filtered out; the failure message lists what was shown.
        assertFalse(texts.toString(), "read this later" in texts)
        // Closes the folder dialog so the long press below reaches the list row.
        dialog.dismiss()
        // delete the folder from its sheet
        pane.longPress("Later (2)")
        // The folder's action sheet is in the activity's fragment manager, and its delete button
        // leads to the same confirmation.
        TestSupport.fragment(main.supportFragmentManager, BookmarkInfoActionBottomSheetDialogFragment::class.java).requireView().findViewById<View>(R.id.delete).performClick()
        main.confirm()
        TestSupport.until("the folder deleted") { server.state().getJSONArray("bookmarks").length() == 0 }
        TestSupport.until("its row gone") { pane.first<TextView> { it.isShown && it.text.toString() == "Later (2)" } == null }
    }
}
