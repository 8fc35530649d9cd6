package com.zalvono.sylibx.login.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.zalvono.dschat.ChatServerStandIn
import com.zalvono.dschat.TestSupport
import com.zalvono.sylibx.login.model.LoginData
import com.zalvono.sylibx.login.ui.constant.EosLoginPortalUiConstant
import com.zalvono.sylibx.login.ui.constant.ILoginPortalUiConstant
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Signing in through the login screens: the portal recommends a saved sign-in; declining the server's unknown certificate keeps the user at the address. */
@RunWith(RobolectricTestRunner::class)
class LoginScreensTest {
    /**
     * Overrides only the UI constants, a view model from viewModels() and a fixed recommended
     * sign-in of BaseLoginPortalActivity.
     */
    class TestPortalActivity : BaseLoginPortalActivity() {
        override val uiConstant: ILoginPortalUiConstant = EosLoginPortalUiConstant(android.R.color.holo_blue_dark)
        override val viewModel: BaseLoginViewModel by viewModels()
        /**
         * The test expects "bob" and "nas.test" from this data to appear in the account and
         * address fields.
         */
        override val recommendLoginData: LoginData? get() = LoginData("nas.test", "bob", null, true)

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The Material 3 theme is set before super.onCreate, so it applies while the portal's
            // views are inflated.
            setTheme(com.google.android.material.R.style.Theme_Material3_DayNight_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @get:Rule
    val server = ChatServerStandIn()

    @Test
    fun decliningTheCertificateStaysOnTheLoginScreen() {
        val login = TestSupport.loginScreen(server).get()
        // The prompt is awaited instead of asserted at once; certificatePrompt gives null until it
        // is showing.
        TestSupport.waitFor("the certificate prompt") { TestSupport.certificatePrompt(login) != null }
        // The negative button declines the certificate.
        TestSupport.certificatePrompt(login)!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A shown next button and an activity that is not finishing mean the user is still at the
        // address step.
        assertTrue(login.findViewById<View>(R.id.next).isShown && !login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        // Declining must leave the certificate store empty.
        assertTrue(CertificateStorageManager.getInstance(login).allTrustedCertificateItems.isEmpty())
    }

    @Test
    fun portalShowsTheRecommendedSignIn() {
        val activity = Robolectric.buildActivity(TestPortalActivity::class.java).setup().get()
        // idleFor advances the paused main looper by 100 ms, so work posted with delays up to that
        // runs before the fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        assertEquals("bob", activity.findViewById<TextView>(R.id.account).text.toString())
        assertEquals("nas.test", activity.findViewById<TextView>(R.id.address).text.toString())
    }
}
