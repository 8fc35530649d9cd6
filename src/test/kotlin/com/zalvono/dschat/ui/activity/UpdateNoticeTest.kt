package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.Opened
import com.zalvono.dschat.Opened.window
import com.zalvono.dschat.R
import com.zalvono.dschat.Screens
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** J33: a server whose socket architecture moved on asks for an update; with none in the store, the notice only offers to sign out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateNoticeTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun architectureUpgradeWithoutAnUpdateShowsTheNotice() {
        val main = Screens.openMain(server)
        server.admin("emit", """{"user":"alice","event":"client.init","payload":{"version":"2.0.0"}}""")
        val notice = Opened.fragment(main.supportFragmentManager, AlertSupportFragment::class.java)
        Screens.shoot(notice.window, "update-required", main.getString(R.string.ver_incompatible_title_archi), main.getString(R.string.ver_incompatible_desc))
    }
}
