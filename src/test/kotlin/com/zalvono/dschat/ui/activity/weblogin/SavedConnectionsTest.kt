/*
 * Logs alice out from the main screen, then goes from the portal to ChatAllConnectionActivity and
 * picks her saved entry. Picking the entry must open ChatLoginActivity with her account already
 * filled in, so only the password is typed. The test ends once MainActivity opens. It then checks
 * that the stored login data names alice again.
 */
package com.zalvono.dschat.ui.activity.weblogin

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.first
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** After a log-out, the portal's "All connections" lists alice's saved sign-in; picking it signs her in again. */
@RunWith(RobolectricTestRunner::class)
class SavedConnectionsTest {
    @get:Rule val server = ChatServerStandIn()

    @Test
    fun signsInAgainFromASavedConnection() {
        // Signing alice in first is what leaves her entry in the saved connections list.
        val main = TestSupport.openMain(server, "alice")
        // Logout asks for confirmation through an AlertSupportFragment, and its positive button
        // confirms.
        main.findViewById<View>(R.id.logout).performClick()
        (TestSupport.fragment(main.supportFragmentManager, AlertSupportFragment::class.java).dialog as AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.activity(ChatLoginPortalActivity::class.java).findViewById<View>(R.id.all_connection).performClick()

        val connections = TestSupport.activity(ChatAllConnectionActivity::class.java)
        // A lambda, so each call searches the views as they currently stand.
        val alice = { connections.window.decorView.first<TextView> { it.text == "alice" } }
        waitFor("alice's saved connection") { alice() != null }
        // Climbs from the name to the ancestor with the switch-account library's clickable_area id
        // and clicks that ancestor.
        generateSequence(alice() as View) { it.parent as? View }.first { it.id == com.zalvono.sylibx.switchaccount.core.R.id.clickable_area }.performClick()

        val login = TestSupport.activity(ChatLoginActivity::class.java)
        waitFor("the account form") { login.findViewById<EditText>(R.id.password) != null }
        // The account field must come prefilled from the saved connection.
        assertEquals("alice", login.findViewById<EditText>(R.id.account).text.toString())
        login.findViewById<EditText>(R.id.password).setText("alice-pass")
        login.findViewById<Button>(R.id.login_button).performClick()
        TestSupport.activity(MainActivity::class.java)
        assertEquals("alice", TestSupport.app._preferencesHelper.loginData?.account)
    }
}
