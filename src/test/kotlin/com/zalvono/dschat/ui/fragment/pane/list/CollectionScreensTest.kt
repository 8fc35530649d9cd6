package com.zalvono.dschat.ui.fragment.pane.list

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.fragment.dialog.CreateBookmarkDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J17: the collections tab's bookmark list opens the bookmark creation dialog. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollectionScreensTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun bookmarkTabOpensBookmarkCreation() {
        val main = TestSupport.openMain(server)
        main.findViewById<BottomNavigationView>(R.id.list_pane_bottom_nav_bar).selectedItemId = R.id.list_collection
        lateinit var create: View
        TestSupport.waitFor("the new-bookmark row") { main.findViewById<View>(R.id.create_bookmark)?.takeIf { it.isShown }?.also { create = it } != null }
        create.performClick()
        val dialog = TestSupport.fragment(main.supportFragmentManager, CreateBookmarkDialogFragment::class.java)
        TestSupport.shoot(dialog.window, "create-bookmark", "Create bookmark")
    }
}
