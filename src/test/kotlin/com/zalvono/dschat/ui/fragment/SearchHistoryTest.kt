package com.zalvono.dschat.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.click
import com.zalvono.dschat.first
import com.zalvono.dschat.shown
import com.zalvono.dschat.window
import com.zalvono.dschat.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: the search history (kept, shown again, one deleted, all cleared) and a result's jump to its post. */
@RunWith(RobolectricTestRunner::class)
class SearchHistoryTest {
    @get:Rule val server = ChatServerStandIn()

    private fun MainActivity.openSearch(): SearchFragment {
        shadowOf(this).clickMenuItem(R.id.search)
        TestSupport.until("the search screen") { (supportFragmentManager.findFragmentById(R.id.list_pane) as? SearchFragment)?.view != null }
        return supportFragmentManager.findFragmentById(R.id.list_pane) as SearchFragment
    }

    private fun SearchFragment.history() = TestSupport.texts(requireView()).filter { it.startsWith("Keywords: ") }

    @Test
    fun keepsSearchesInTheHistoryDeletesOneAndClearsAll() {
        val main = TestSupport.openMain(server)
        var search = main.openSearch()
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        search.requireView().first<SearchView>()!!.setQuery("lunch", true)
        main.onBackPressedDispatcher.onBackPressed()
        search = main.openSearch()
        TestSupport.until("the history") { search.history() == listOf("Keywords: lunch", "Keywords: report") }

        search.requireView().first<TextView> { it.text.toString() == "Keywords: report" }!!.let { (it.parent as View).performLongClick() }
        shadowOf(TestSupport.app).latestPopupWindow.contentView.findViewById<View>(R.id.delete).performClick()
        TestSupport.until("one entry deleted") { search.history() == listOf("Keywords: lunch") }

        search.requireView().findViewById<View>(R.id.clear_all_root).performClick()
        val confirm = TestSupport.fragment(search.childFragmentManager, com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment::class.java)
        (confirm.requireDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.until("the history cleared") { search.history().isEmpty() }
        assertEquals(listOf<String?>(), TestSupport.column("SELECT keyword FROM chat_search"))
    }

    @Test
    fun aResultInAThreadJumpsToItsChannelAndThread() {
        val root = org.json.JSONObject(server.admin("post", """{"channel":"general","user":"bob","message":"budget thread"}""")).getJSONObject("result").getLong("post_id")
        server.admin("post", """{"channel":"general","user":"bob","message":"the quarterly report is ready","thread_id":$root}""")
        val main = TestSupport.openMain(server)
        val search = main.openSearch()
        search.requireView().first<SearchView>()!!.setQuery("report", true)
        search.requireView().click("the quarterly report is ready")
        val channel = TestSupport.fragment(main.supportFragmentManager, com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment::class.java)
        assertEquals(1, channel.requireArguments().getInt("channel_id"))
        val thread = TestSupport.fragment(channel.childFragmentManager, com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment::class.java)
        thread.window.shown("the quarterly report is ready")
    }
}
