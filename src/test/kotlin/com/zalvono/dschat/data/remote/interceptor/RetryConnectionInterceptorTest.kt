package com.zalvono.dschat.data.remote.interceptor

import android.widget.TextView
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.MainActivity
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The session ends on the server (119); "set yourself as away" in the drawer still goes
 * through, as the interceptor signs in again with the saved login and retries the call.
 */
@RunWith(RobolectricTestRunner::class)
class RetryConnectionInterceptorTest {
    @get:Rule
    val server = ChatServerStandIn()

    /** Signs alice in, ends her session on the server and taps "set yourself as away"; returns the screen and its action once that went through. */
    private fun awayAfterAnExpiredSession(): Pair<MainActivity, TextView> {
        val main = Robolectric.buildActivity(MainActivity::class.java, signInSynced(server, "alice")).setup().get()
        val setYourself = main.findViewById<TextView>(R.id.set_yourself_as)
        waitFor("the away action") { setYourself.text.toString() == main.getString(R.string.set_yourself_as_away) }

        server.admin("session_expire", """{"user": "alice"}""")
        setYourself.performClick()
        waitFor("the active action") { setYourself.text.toString() == main.getString(R.string.set_yourself_as_active) }
        return main to setYourself
    }

    @Test
    fun expiredSessionIsRenewedAndTheCallRetried() {
        awayAfterAnExpiredSession()
        val state = URL("http://127.0.0.1:${server.httpPort}/admin/state").readText()
        assertTrue(state.contains(Regex("\"username\":\"alice\"[^}]*\"is_always_offline\":true")))
        assertTrue(state.contains("\"sessions\":[2]"))
    }

    @Test
    fun sessionEndingAgainIsRenewedAgain() {
        val (main, setYourself) = awayAfterAnExpiredSession()
        server.admin("session_expire", """{"user": "alice"}""")
        setYourself.performClick()
        waitFor("the away action again") { setYourself.text.toString() == main.getString(R.string.set_yourself_as_away) }
        val state = URL("http://127.0.0.1:${server.httpPort}/admin/state").readText()
        assertTrue(state.contains(Regex("\"username\":\"alice\"[^}]*\"is_always_offline\":false")))
    }
}
