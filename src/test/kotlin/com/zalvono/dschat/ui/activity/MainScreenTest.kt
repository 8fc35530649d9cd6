package com.zalvono.dschat.ui.activity

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.fragment.SearchFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J4/J35 and the main shell: the list pane's tabs, the drawer, the toolbar's menus and the search screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainScreenTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun eachTabShowsItsList() {
        val main = Screens.openMain(server)
        val tabs = main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar)
        val decor = main.window.decorView
        Screens.shoot(decor, "main-teams", "Teams", "General team")
        tabs.selectedItemId = R.id.list_conversation
        Screens.shoot(decor, "main-conversations", "Conversations", "All", "Direct", "Group", "Bot")
        tabs.selectedItemId = R.id.list_collection
        Screens.shoot(decor, "main-collections", "Bookmarks", "Reminders", "Scheduled messages")
        tabs.selectedItemId = R.id.list_notification
        Screens.shoot(decor, "main-notifications", "Notifications")
    }

    @Test
    fun drawerShowsTheSignedInUser() {
        val main = Screens.openMain(server)
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
        Screens.shoot(main.window.decorView, "main-drawer", "alice", "Pause notifications", "Schedule snooze")
    }

    @Test
    fun moreMenuOffersSortingAndFilters() {
        val main = Screens.openMain(server)
        TestSupport.waitFor("the toolbar menu") { main.findViewById<View>(R.id.more) != null }
        main.findViewById<View>(R.id.more).performClick()
        val popup = shadowOf(main.application).latestPopupWindow
        Screens.shoot(popup.contentView, "main-more-menu")
    }

    @Test
    fun searchOpensInTheListPane() {
        val main = Screens.openMain(server)
        TestSupport.waitFor("the toolbar menu") { main.findViewById<View>(R.id.search) != null }
        main.findViewById<View>(R.id.search).performClick()
        TestSupport.waitFor("the search screen") { main.supportFragmentManager.findFragmentById(R.id.list_pane) is SearchFragment }
        Screens.shoot(main.window.decorView, "search")
    }
}
