/*
 * Signs alice in through ChatLoginActivity against the server's plain HTTP port and checks where
 * it ends. The test waits for the password field before typing and accepts the GDPR dialog on the
 * main screen. Only then does it look up the refusal alert and compare its texts. The alert must
 * also refuse cancellation, leaving Logout as the only way on.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.window
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app takes HTTPS servers only; a sign-in with HTTPS off ends at a dialog that offers only Logout. */
@RunWith(RobolectricTestRunner::class)
class HttpLoginRefusalTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun signInWithHttpsOffEndsAtTheLogoutOnlyDialog() {
        val intent = Intent(TestSupport.app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, "127.0.0.1:${server.httpPort}").putExtra(BaseLoginActivity.KEY_IS_HTTPS, false)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup().get()
        // The form is not necessarily laid out when setup returns, so the test polls for the
        // password field.
        waitFor("the account form") { login.findViewById<EditText>(R.id.password) != null }
        login.findViewById<EditText>(R.id.account).setText("alice")
        login.findViewById<EditText>(R.id.password).setText("alice-pass")
        login.findViewById<Button>(R.id.login_button).performClick()

        val main = TestSupport.activity(MainActivity::class.java)
        // The GDPR dialog is agreed to before the refusal alert is looked up.
        TestSupport.fragment(main.supportFragmentManager, GdprDialogFragment::class.java).window
            .findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        val alert = TestSupport.fragment(main.supportFragmentManager, AlertSupportFragment::class.java)
        // Title and message are the same string, and Logout is the only button text the alert
        // shows.
        assertEquals(listOf("Not support HTTP login", "Not support HTTP login", "Logout"), TestSupport.texts(alert.window))
        // Not cancelable, so back or an outside tap cannot dismiss it.
        assertFalse(alert.isCancelable)
    }
}
