/*
 * Tests logging out of the main screen. Each test opens MainActivity with alice signed in and
 * synced. It triggers a logout either through the drawer's logout button or by marking the account
 * deleted on the server. Each test then shares confirmAndExpectPortal to confirm the alert, wait
 * for the login portal and check that the stored login data is gone.
 */
package com.zalvono.dschat.ui.activity

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport.column
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging out from the drawer, and being forced out when the account is deleted on the server. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @get:Rule
    val server = ChatServerStandIn()

    /**
     * signInSynced returns the intent MainActivity is built with; setup runs the activity through
     * create, start and resume.
     */
    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java, signInSynced(server, "alice")).setup().get()

    /** Confirms the alert the main screen shows, then waits for the login portal with the login data gone. */
    private fun confirmAndExpectPortal(main: MainActivity, requestCode: AlertRequestCode) {
        // This is a lambda, not a value, so each call looks the fragment up again by the alert tag
        // while the dialog appears.
        val alert = { main.supportFragmentManager.findFragmentByTag(AlertSupportFragment.TAG) as DialogFragment? }
        waitFor("the alert") { alert()?.dialog?.isShowing == true }
        // The request code in the arguments tells which alert this is, so a different alert under
        // the same tag fails here.
        assertEquals(requestCode, BundleCompat.getParcelable(alert()!!.requireArguments(), AlertDialogFragment.ARG_REQUEST_CODE, AlertRequestCode::class.java))
        (alert()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        var started: Intent? = null
        waitFor("the login portal") {
            // nextStartedActivity hands each started intent out once, so the last one seen is kept
            // across polls instead of being lost to a null on a later poll.
            started = shadowOf(main).nextStartedActivity ?: started
            started?.component?.className == ChatLoginPortalActivity::class.java.name
        }
        assertNull(TestSupport.app._preferencesHelper.loginData)
    }

    @Test
    fun logoutFromTheDrawerEndsTheSession() {
        val main = openMain()
        main.findViewById<android.view.View>(R.id.logout).performClick()
        confirmAndExpectPortal(main, AlertRequestCode.PRE_LOGOUT)
        // Reads the server's admin state over HTTP; an empty sessions array means the logout
        // reached the server.
        assertTrue(URL("http://127.0.0.1:${server.httpPort}/admin/state").readText().contains("\"sessions\":[]"))
    }

    @Test
    fun logoutClearsTheSyncedGroups() {
        val main = openMain()
        assertFalse(column("SELECT group_id FROM chat_group").isEmpty())
        main.findViewById<android.view.View>(R.id.logout).performClick()
        confirmAndExpectPortal(main, AlertRequestCode.PRE_LOGOUT)
        assertEquals(emptyList<String>(), column("SELECT group_id FROM chat_group"))
    }

    @Test
    fun deletedAccountIsForcedOut() {
        val main = openMain()
        server.admin("user_set", """{"user": "alice", "deleted": true}""")
        confirmAndExpectPortal(main, AlertRequestCode.ERROR_LOGOUT)
    }
}
