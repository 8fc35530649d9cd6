package com.zalvono.dschat

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the job tests share: waiting on the main looper, and signing in as the app does (J2). */
object TestSupport {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    fun waitFor(what: String, timeoutMillis: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /** Signs [account] in through the app's own login screen; returns the intent it starts (MainActivity). */
    fun signIn(server: ChatServerStandIn, account: String = "alice", password: String = "$account-pass"): Intent {
        val intent = Intent(app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, server.address).putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup().get()
        waitFor("the account form") { login.findViewById<EditText>(R.id.password) != null }
        login.findViewById<EditText>(R.id.account).setText(account)
        login.findViewById<EditText>(R.id.password).setText(password)
        login.findViewById<Button>(R.id.login_button).performClick()
        waitFor("the sign-in") { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        return next
    }
}
