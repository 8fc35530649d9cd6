package com.zalvono.dschat.ui.activity

import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.R
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A socket architecture upgrade asks Play for an update; with none (the stand-in's answer), the notice only offers to sign out. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UpdateNoticeTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun architectureUpgradeWithoutAnUpdateShowsTheNotice() {
        val main = TestSupport.openMain(server)
        // once the app has taken the connection's own client.init (1.0.0), the server announces a new major version
        TestSupport.socketUp(server)
        server.admin("emit", """{"user":"alice","event":"client.init","payload":{"version":"2.0.0"}}""")
        val notice = TestSupport.fragment(main.supportFragmentManager, AlertSupportFragment::class.java)
        TestSupport.shoot(notice.window, "update-required", main.getString(R.string.ver_incompatible_title_archi), main.getString(R.string.ver_incompatible_desc), main.getString(R.string.logout))
    }
}
