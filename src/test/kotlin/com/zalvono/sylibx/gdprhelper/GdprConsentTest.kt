/*
 * Tests the GDPR consent flow in two ways. The first hosts the helper in a bare activity that
 * records each onGDPRAgreed call, shows the dialog through checkAgreement, taps agree, and checks
 * that the agreement is stored and that a second checkAgreement reports it with fromDialog false.
 * The second starts the app at RoutingActivity, skips the consent dialog on the login portal, then
 * toggles the analytics settings switch. After each toggle it waits until the UDC flag,
 * Crashlytics collection and the measurement preference all match the switch, and it checks that
 * withdrawing consent through setUdcStatus turns both the flag and the switch off.
 */
package com.zalvono.sylibx.gdprhelper

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.ui.activity.RoutingActivity
import com.zalvono.dschat.ui.activity.preference.AnalyticsSettingsActivity
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.window
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Until the privacy statement is accepted the consent dialog is shown; afterwards it is not. The analytics switch follows the consent. */
@RunWith(RobolectricTestRunner::class)
class GdprConsentTest {
    /**
     * A minimal host activity: as GDPRHelper.Callbacks it receives the helper's reports, and
     * agreed keeps each (fromDialog, agreementInfo) pair in call order, so the test can check both
     * the first call and the last.
     */
    class HostActivity : AppCompatActivity(), GDPRHelper.Callbacks {
        val agreed = ArrayList<Pair<Boolean, AgreementInfo>>()

        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompat views need an AppCompat theme, and setting it before super.onCreate makes
            // it apply from the start.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun onGDPRAgreed(fromDialog: Boolean, agreementInfo: AgreementInfo, setupData: Bundle?) {
            agreed += fromDialog to agreementInfo
        }
    }

    @Test
    fun acceptingTheDialogIsRemembered() {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        GDPRHelper.init(activity, AppType.global(0), false, { false }, { it })
        GDPRHelper.checkAgreement(activity, activity.supportFragmentManager, null)
        // Idling the main looper lets the pending fragment transaction run, so findFragmentByTag
        // can see the dialog.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.gdpr_agree).performClick()
        // Idles again so that the click's dismissal and the agreement callback are processed
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails unless exactly one agreement was reported, and a first value of true
        // marks it as coming from the dialog.
        assertEquals(true, activity.agreed.single().first)
        assertTrue(GDPRHelper.getAgreementInfo(activity).isAgreed)
        assertNull(activity.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG))
        GDPRHelper.checkAgreement(activity, activity.supportFragmentManager, null)
        // With consent stored, the second check reports at once, with no idle, and fromDialog is
        // false.
        assertEquals(false, activity.agreed.last().first)
    }

    @Test
    fun analyticsSwitchTurnsCollectionOnAndOff() {
        // Starts the app at its routing entry; TestSupport then gets the portal activity, and the
        // consent dialog is looked up in the portal's fragment manager.
        Robolectric.buildActivity(RoutingActivity::class.java).create()
        val portal = TestSupport.activity(ChatLoginPortalActivity::class.java)
        val consent = TestSupport.fragment(portal.supportFragmentManager, GdprDialogFragment::class.java)
        // Skipping rather than agreeing is expected to leave analytics off, and the assertFalse on
        // the first switch below checks this.
        consent.window.findViewById<View>(R.id.gdpr_skip).performClick()
        TestSupport.until("the consent dialog closed") { !consent.isAdded }
        // Builds a new settings activity on each call, so the switch shows the state the screen
        // loads, not a view left over from earlier.
        fun analyticsSwitch() = Robolectric.buildActivity(AnalyticsSettingsActivity::class.java).setup().get()
            .findViewById<CompoundButton>(com.zalvono.dschat.R.id.analytic_switch)
        // analytics keeps its collection flag in its own preferences
        val analytics = portal.getSharedPreferences("com.google.android.gms.measurement.prefs", 0)
        // Polls until all three sinks equal on; the default !on makes a missing
        // measurement_enabled key count as a mismatch.
        fun collecting(on: Boolean) = TestSupport.until("collection $on") {
            UdcHelper.isEnabled == on && FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled == on &&
                analytics.getBoolean("measurement_enabled", !on) == on
        }
        val switch = analyticsSwitch()
        assertFalse(switch.isChecked)
        // Three clicks check that each toggle moves every sink, including turning collection back
        // on after it was off.
        switch.performClick()
        collecting(true)
        switch.performClick()
        collecting(false)
        switch.performClick()
        collecting(true)
        GDPRHelper.setUdcStatus(portal, false)   // consent withdrawn, as the library's analytics screen does
        // A newly built settings screen reads the withdrawn consent, so its switch must show off
        // as well.
        assertFalse(UdcHelper.isEnabled || analyticsSwitch().isChecked)
    }
}
