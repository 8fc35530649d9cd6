/*
 * Signs alice in through MainActivity, accepts the consent dialog, then fakes losing and regaining
 * the network by calling every registered network callback directly through Robolectric's
 * ConnectivityManager shadow. It waits for the failed-connection banner to show and then hide. The
 * consent has to be accepted and the main looper idled first, so that the callbacks are registered
 * before the test reads them.
 */
package com.zalvono.dschat.data

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.R
import com.zalvono.dschat.TestSupport.signInSynced
import com.zalvono.dschat.TestSupport.waitFor
import com.zalvono.dschat.ui.activity.MainActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Losing the device network shows the failed-connection banner; getting the network back hides it. */
@RunWith(RobolectricTestRunner::class)
class ConnectionStateManagerTest {
    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun bannerFollowsTheDeviceNetwork() {
        val main = Robolectric.buildActivity(MainActivity::class.java, signInSynced(server, "alice")).setup().get()
        // The network callback is registered once the consent is answered.
        waitFor("the consent") { main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) != null }
        (main.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment)
            .requireView().findViewById<View>(com.zalvono.sylibx.gdprhelper.R.id.gdpr_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val banner = main.findViewById<View>(R.id.failed_banner)
        val connectivity = main.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // A lambda rather than a snapshot, so each step reads the callbacks that are registered at
        // that moment.
        val callbacks = { shadowOf(connectivity).networkCallbacks.toList() }
        waitFor("connected") { !banner.isShown }

        callbacks().forEach { it.onLost(network) }
        waitFor("the banner") { banner.isShown }

        val capabilities = connectivity.getNetworkCapabilities(network)!!
        // Reconnection is signalled through onCapabilitiesChanged, using the real capabilities of
        // the same network that was reported lost.
        callbacks().forEach { it.onCapabilitiesChanged(network, capabilities) }
        waitFor("reconnected") { !banner.isShown }
    }
}
