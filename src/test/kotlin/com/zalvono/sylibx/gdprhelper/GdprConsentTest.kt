package com.zalvono.sylibx.gdprhelper

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.gdprhelper.ui.GdprDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J32: until the privacy statement is accepted the consent dialog is shown; afterwards it is not. */
@RunWith(RobolectricTestRunner::class)
class GdprConsentTest {
    class HostActivity : AppCompatActivity(), GDPRHelper.Callbacks {
        val agreed = ArrayList<Pair<Boolean, AgreementInfo>>()

        override fun onCreate(savedInstanceState: Bundle?) {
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
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG) as GdprDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.gdpr_agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, activity.agreed.single().first)
        assertTrue(GDPRHelper.getAgreementInfo(activity).isAgreed)
        assertNull(activity.supportFragmentManager.findFragmentByTag(GdprDialogFragment.TAG))
        GDPRHelper.checkAgreement(activity, activity.supportFragmentManager, null)
        assertEquals(false, activity.agreed.last().first)
    }
}
