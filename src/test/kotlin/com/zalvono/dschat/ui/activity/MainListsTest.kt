/*
 * Checks the main screen's list pane after alice signs in and syncs. The team tab must show the
 * team header before its channel and open the team's action menu. A conversation the server
 * creates afterwards must appear on the conversation tab. A separate test checks that the small
 * avatar binding drops the meet bot's image once a public avatar is set.
 */
package com.zalvono.dschat.ui.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.ext.setMeetBotAvatar
import com.zalvono.dschat.ext.setPublicAvatar
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The main screen lists the synced team's channels under its header, and a conversation the server opens. */
@RunWith(RobolectricTestRunner::class)
class MainListsTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * Collects the text of every shown TextView under this view, depth first in child order.
     * Hidden views and everything under them give nothing, so only what the user can see is
     * matched.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun listsTeamChannelsAndConversations() {
        val main = Robolectric.buildActivity(MainActivity::class.java, signInSynced(server, "alice")).setup().get()
        val list = main.findViewById<View>(R.id.list_pane)
        val bottomNavigation = main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar)
        bottomNavigation.selectedItemId = R.id.list_team
        // The header must come before the channel. indexOf gives -1 for a missing header, which
        // lies outside 0 until the channel's index, so the wait keeps polling.
        waitFor("the team's header above its channel") { list.texts().let { it.indexOf("General team") in 0 until it.indexOf("general") } }
        // The header text's parent is taken as the header row that holds the more button.
        val header = ArrayList<View>().also { list.findViewsWithText(it, "General team", View.FIND_VIEWS_WITH_TEXT) }.first().parent as View
        header.findViewById<View>(R.id.more).performClick()
        waitFor("the team action menu") {
            ShadowDialog.getLatestDialog()?.window?.decorView?.texts().orEmpty().containsAll(listOf("General team", main.getString(R.string.team_settings)))
        }

        server.admin("channel", """{"type": "anonymous", "creator": "admin", "members": ["admin", "alice"]}""")
        bottomNavigation.selectedItemId = R.id.list_conversation
        waitFor("the direct conversation") { "Admin" in list.texts() }
    }

    @Test
    fun anAvatarShownAfterTheMeetBotsKeepsNoneOfItsImage() {
        val avatar = AvatarConversationSmallBinding.inflate(LayoutInflater.from(TestSupport.app))
        avatar.setMeetBotAvatar()
        avatar.setPublicAvatar()
        assertNull(avatar.avatar.drawable)
    }
}
