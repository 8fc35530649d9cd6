/*
 * Walks the main screen's shell with alice signed in. It visits each tab of the bottom bar, the
 * drawer behind the toolbar's navigation button, the toolbar's add and more menus, and the search
 * screen. Each test opens the main screen anew through TestSupport.openMain. Each screen is passed
 * to TestSupport.shoot with a name and the texts listed for it.
 */
package com.zalvono.dschat.ui.activity

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The main shell: the list pane's tabs, the drawer, the toolbar's menus and the search screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun eachTabShowsItsList() {
        val main = TestSupport.openMain(server)
        val tabs = main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar)
        val decor = main.window.decorView
        TestSupport.shoot(decor, "main-teams", "Teams", "general")
        tabs.selectedItemId = R.id.list_conversation
        TestSupport.shoot(decor, "main-conversations", "Conversations", "All", "Direct", "Group", "Bot")
        tabs.selectedItemId = R.id.list_collection
        TestSupport.shoot(decor, "main-collections", "Bookmarks", "Reminders", "Scheduled messages")
        tabs.selectedItemId = R.id.list_notification
        TestSupport.shoot(decor, "main-notifications", "Notifications")
    }

    @Test
    fun drawerShowsTheSignedInUser() {
        val main = TestSupport.openMain(server)
        val toolbar = main.findViewById<Toolbar>(R.id.toolbar)
        // The first ImageButton child of the toolbar is taken as its navigation button, whose
        // click opens the drawer.
        toolbar.children.first { it is ImageButton }.performClick()
        TestSupport.shoot(main.window.decorView, "main-drawer", "Alice", "Pause notifications", "Schedule snooze", "Settings", "Logout")
    }

    @Test
    fun toolbarMenusOfferTheTabsActions() {
        val main = TestSupport.openMain(server)
        // Waits until the more item has a view, meaning the toolbar menu is in place before it is
        // used.
        TestSupport.waitFor("the toolbar menu") { main.findViewById<View>(R.id.more) != null }
        val add = main.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.add).subMenu!!
        // Only visible items count, so hidden entries of the add submenu are left out, which
        // leaves two here.
        assertEquals(listOf("Add channel", "Add team"), add.children.filter { it.isVisible }.map { it.title.toString() }.toList())
        main.findViewById<View>(R.id.more).performClick()
        // The more menu opens as a popup window, read from the application's shadow as the latest
        // one shown.
        val popup = shadowOf(main.application).latestPopupWindow
        TestSupport.shoot(popup.contentView, "main-more-menu", "Mark all as read", "Sort by name", "Sort by newest", "Show hidden", "Unread first")
    }

    @Test
    fun searchOpensInTheListPane() {
        val main = TestSupport.openMain(server)
        TestSupport.waitFor("the toolbar menu") { main.findViewById<View>(R.id.more) != null }
        // performIdentifierAction runs the search item as if it had been chosen, without a view to
        // click.
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.search, 0)
        TestSupport.waitFor("the search screen") { main.supportFragmentManager.findFragmentById(R.id.list_pane) is SearchFragment }
        TestSupport.shoot(main.window.decorView, "search", "Advanced search")
    }
}
