/*
 * Changes seats on the server while MainActivity runs with alice signed in and synced. It watches
 * the app's reaction in three places: the alert shown, the licence row stored in the local
 * database, and the API connection status.
 */
package com.zalvono.dschat.ui.activity

import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport.column
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.model.connectstatus.ApiConnectStatus
import com.zalvono.dschat.ui.fragment.dialog.alert.AlertSupportFragment
import com.zalvono.dschat.ui.presenter.activity.MainPresenter
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The per-user seat licence: the server turns the seat model on (licence version 10) and takes
 * alice's seat; the main screen asks for the app update the new licence model needs, stores the
 * seat, and counts itself not connected without the failed-connection banner. A seat given back
 * is stored too.
 */
@RunWith(RobolectricTestRunner::class)
class SeatLicenceTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun takingTheOwnSeatBlocksTheAppWithoutTheBanner() {
        val main = Robolectric.buildActivity(MainActivity::class.java, signInSynced(server, "alice")).setup().get()
        // The connection status comes from the presenter's private field, read by reflection under
        // its exact name; getDeclaredField throws if that name changes.
        val apiStatus = MainPresenter::class.java.getDeclaredField("_connectStatusRepository").apply { isAccessible = true }
            .get(main._presenter) as ConnectStatusRepository
        // Waiting for Connected first means the later error status can only come from the seat
        // change.
        waitFor("connected") { apiStatus.apiConnectStatusStateFlow.value == ApiConnectStatus.Connected }

        server.admin("seats", """{"license_version": 10, "seats": {"alice": 0}}""")
        waitFor("the payment licence prompt") {
            val alert = main.supportFragmentManager.findFragmentByTag(AlertSupportFragment.TAG) as DialogFragment?
            alert?.arguments?.let { BundleCompat.getParcelable(it, AlertDialogFragment.ARG_REQUEST_CODE, AlertRequestCode::class.java) } ==
                AlertRequestCode.PAYMENT_LICENSE_APPLIED
        }
        // The query expects alice under user_id 2; her stored license_type becomes 0 once the
        // server sets her seat to 0.
        waitFor("alice without a seat") { column("SELECT license_type FROM chat_user_license WHERE user_id = 2") == listOf("0") }
        // The status's ex is compared by equality with the ChatNoLicenseException object, so the
        // status must carry that exact object.
        waitFor("no licence") { (apiStatus.apiConnectStatusStateFlow.value as? ApiConnectStatus.Error)?.ex == ChatNoLicenseException }
        assertFalse(main.findViewById<View>(R.id.failed_banner).isShown)

        server.admin("seats", """{"seats": {"alice": 1}}""")
        waitFor("alice's seat back") { column("SELECT license_type FROM chat_user_license WHERE user_id = 2") == listOf("1") }
    }
}
