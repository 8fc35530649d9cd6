/*
 * Drives MainActivity's search screen under Robolectric against the server rule. It checks that
 * submitted queries are kept in the search history, that rows can be deleted one at a time or all
 * at once, and that the history shows again after the view is rebuilt. It also checks that a
 * thread result opens its channel and thread. Each test reaches SearchFragment through openSearch
 * and reads the history back as the visible texts that start with "Keywords: ". Because the lists
 * fill in later, every check waits through TestSupport.until rather than asserting at once.
 */
package com.zalvono.dschat.ui.fragment

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.first
import com.zalvono.dschat.longPress
import com.zalvono.dschat.shown
import com.zalvono.dschat.window
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.AdvancedSearchDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The search history (kept, shown again, one deleted, all cleared) and a result's jump to its post. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    /**
     * JUnit makes a new instance of this class for each test, so each test gets its own server
     * rule.
     */
    @get:Rule val server = ChatServerStandIn()

    /**
     * Clicks the search menu item, then waits until the list pane holds a SearchFragment that has
     * a view. The cast on the return relies on that wait, since it would throw if another fragment
     * still held the pane.
     */
    private fun MainActivity.openSearch(): SearchFragment {
        shadowOf(this).clickMenuItem(R.id.search)
        TestSupport.until("the search screen") { (supportFragmentManager.findFragmentById(R.id.list_pane) as? SearchFragment)?.view != null }
        return supportFragmentManager.findFragmentById(R.id.list_pane) as SearchFragment
    }

    /**
     * History rows are picked out by their "Keywords: " prefix and kept in screen order. The
     * tests' expected lists therefore put the most recent search first.
     */
    private fun SearchFragment.history() = TestSupport.texts(requireView()).filter { it.startsWith("Keywords: ") }

    @Test
    fun keepsSearchesInTheHistoryDeletesOneAndClearsAll() {
        val main = TestSupport.openMain(server)
        var search = main.openSearch()
        // Passing true submits the query, which is what records it. Submitting "report" and then
        // "lunch" makes two entries.
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        search.requireView().first<SearchView>()!!.setQuery("lunch", true)
        // Back leaves search, and opening it again gives a fresh SearchFragment whose history must
        // come from what was stored.
        main.onBackPressedDispatcher.onBackPressed()
        search = main.openSearch()
        // lunch is listed before report because it was submitted after it.
        TestSupport.until("the history") { search.history() == listOf("Keywords: lunch", "Keywords: report") }

        // Long-pressing a row opens a popup window rather than a dialog, so the Delete entry is
        // found through Robolectric's latest popup.
        search.requireView().longPress("Keywords: report")
        shadowOf(TestSupport.app).latestPopupWindow.contentView.click("Delete")
        TestSupport.until("one entry deleted") { search.history() == listOf("Keywords: lunch") }

        // Clearing asks for confirmation in an AlertSupportFragment on the search fragment's child
        // manager, and only the positive button goes on to clear.
        search.requireView().click("Clear all search history")
        val confirm = TestSupport.fragment(search.childFragmentManager, AlertSupportFragment::class.java)
        (confirm.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.until("the history cleared") { search.history().isEmpty() }
        // Checks the chat_search table as well as the screen, so a list that only hides its rows
        // would not pass.
        assertEquals(listOf<String?>(), TestSupport.column("SELECT keyword FROM chat_search"))
    }

    @Test
    fun theHistoryShowsAgainWhenTheSearchScreensViewIsMadeAgain() {
        val main = TestSupport.openMain(server)
        main.openSearch().requireView().first<SearchView>()!!.setQuery("report", true)
        main.onBackPressedDispatcher.onBackPressed()
        val search = main.openSearch()
        // Detaching and then attaching destroys and rebuilds the fragment's view while keeping the
        // same fragment. The history must therefore be filled again whenever the view is made, not
        // only once per fragment.
        main.supportFragmentManager.beginTransaction().detach(search).commitNow()
        main.supportFragmentManager.beginTransaction().attach(search).commitNow()
        TestSupport.until("the history on the new view") { search.history() == listOf("Keywords: report") }
    }

    @Test
    fun aSearchInAOneOnOneConversationIsNamedByTheOtherUserInTheHistory() {
        // An anonymous channel created by alice with bob as its member is a one-on-one
        // conversation. Its id is read from the admin call's result.
        val dm = JSONObject(server.admin("channel", """{"type":"anonymous","creator":"alice","members":["bob"]}""")).getJSONObject("result").getInt("channel_id")
        // Waits for the sync so the app holds the conversation and its members before the search
        // names it.
        val main = TestSupport.openMain(server).also { TestSupport.synced() }
        // Calls the advanced search callback directly with a search limited to that conversation,
        // without going through the dialog's fields.
        main.openSearch().onAdvancedSearchAction(AdvancedSearchDialogFragment.Action.Search(ChatSearchEntity(inChannelIdList = listOf(dm), keyword = "lunch")))
        main.onBackPressedDispatcher.onBackPressed()
        val search = main.openSearch()
        // The entry names the conversation by the other participant, Bob, because alice is the
        // user signed in.
        TestSupport.until("the conversation's name in the history") { "In channel: Bob, Keywords: lunch" in TestSupport.texts(search.requireView()) }
    }

    @Test
    fun aResultInAThreadJumpsToItsChannelAndThread() {
        // The root post's id comes from the admin call's result and is used as the thread id of
        // the next post.
        val root = JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"budget thread"}""")).getJSONObject("result").getLong("post_id")
        // The matching post is a reply in the root's thread, so the search result belongs to a
        // thread rather than to the channel's top level.
        server.admin("post", """{"channel":"general","user":"bob","message":"the quarterly report is ready","thread_id":$root}""")
        val main = TestSupport.openMain(server)
        val search = main.openSearch()
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        // Clicking the result's text triggers the jump.
        search.requireView().click("the quarterly report is ready")
        val channel = TestSupport.fragment(main.supportFragmentManager, ChannelFragment::class.java)
        // The channel the detail pane opens is checked through its channel_id argument.
        assertEquals(1, channel.requireArguments().getInt("channel_id"))
        // The thread opens as a CommentDialogFragment inside the channel, and the reply must
        // appear in its window.
        val thread = TestSupport.fragment(channel.childFragmentManager, CommentDialogFragment::class.java)
        thread.window.shown("the quarterly report is ready")
    }
}
