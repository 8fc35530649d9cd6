/*
 * Drives the sign-in screen into a certificate failure twice and checks where each prompt button
 * leads. The extension `rejects` builds a CertificateItem from one parsed X.509 certificate and an
 * address. It hands the login screen a handshake failure whose cause carries that item, snapshots
 * the prompt with its expected texts, presses the given button, and returns the item. The positive
 * press must put the item into CertificateStorageManager. The neutral press must open
 * CertificateManageActivity, whose list and detail fragments are then snapshotted. Both calls
 * parse the same certificate, so the info screen is expected to show the trusted item's SHA-256.
 */
package com.zalvono.dschat.ui.activity.preference

import com.zalvono.sylibx.sycertificatemanager.CertificateTrustTest
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.TestSupport
import com.zalvono.dschat.window
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity
import com.zalvono.sylibx.login.ui.BaseLoginActivity
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import com.zalvono.sylibx.sycertificatemanager.R
import com.zalvono.sylibx.sycertificatemanager.interceptor.UntrustedCertificateException
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.AllCertificateFragment
import com.zalvono.sylibx.sycertificatemanager.ui.fragment.CertificateInfoFragment
import com.zalvono.sylibx.sycertificatemanager.util.AlertDialogHelper
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLHandshakeException
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** A server certificate rejected at sign-in is shown, trusted on request, and listed and opened in the manage screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CertificateScreensTest {
    /**
     * Parsed once per test instance from the PEM text held by CertificateTrustTest, so every
     * prompt in this class shows the same certificate and the same SHA-256, whichever address it
     * is paired with.
     */
    private val cert = CertificateFactory.getInstance("X.509").generateCertificate(CertificateTrustTest.PEM.byteInputStream()) as X509Certificate

    /** The sign-in fails as the app's HTTP client reports a certificate the platform rejects; the prompt shows it. */
    private fun ChatLoginActivity.rejects(address: String, button: Int): CertificateItem {
        val item = CertificateItem.Builder().parse(cert, address).build()
        // The item rides as the cause of the handshake error, and the prompt's message is expected
        // to carry that item's SHA-256, so the item must reach the prompt through this cause
        // chain.
        onHandleLoginFail(SSLHandshakeException("untrusted").apply { initCause(UntrustedCertificateException(item)) }, null)
        val prompt = TestSupport.fragment(supportFragmentManager, AlertDialogHelper.AlertFragment::class.java)
        TestSupport.shoot(prompt.window, "certificate-prompt", "nas.test\nnas.test\nSHA-256: ${item.sha256}", "Trust", "Manage certificates")
        (prompt.requireDialog() as AlertDialog).getButton(button).performClick()
        // Idling the main looper runs the work the click posted, such as storing the certificate
        // or starting another screen, before the caller checks for its effect.
        shadowOf(Looper.getMainLooper()).idle()
        return item
    }

    @Test
    fun rejectedCertificateIsTrustedAndManaged() {
        val intent = Intent(TestSupport.app, ChatLoginActivity::class.java)
            .putExtra(BaseLoginActivity.KEY_ADDRESS, "chat.test:5001").putExtra(BaseLoginActivity.KEY_IS_HTTPS, true)
        val login = Robolectric.buildActivity(ChatLoginActivity::class.java, intent).setup().get()
        val trusted = login.rejects("chat.test:5001", DialogInterface.BUTTON_POSITIVE)
        // The check uses the item returned by `rejects`, built from the same certificate and
        // address the prompt was given.
        assertTrue(CertificateStorageManager.getInstance(login).containCertificate(trusted))

        // The returned item is not needed here; the neutral press is expected to open
        // CertificateManageActivity, found next.
        login.rejects("chat.test:5443", DialogInterface.BUTTON_NEUTRAL)
        val manage = TestSupport.activity(CertificateManageActivity::class.java)
        val list = TestSupport.fragment(manage.supportFragmentManager, AllCertificateFragment::class.java).requireView()
        TestSupport.shoot(list, "certificate-list", "nas.test\nnas.test")
        // Only the positive press above trusted anything, so the first row of the trusted list is
        // that certificate; clicking it opens the info fragment.
        list.findViewById<RecyclerView>(R.id.trusted_certificates).getChildAt(0).performClick()
        val info = TestSupport.fragment(manage.supportFragmentManager, CertificateInfoFragment::class.java).requireView()
        TestSupport.shoot(info, "certificate-info", trusted.sha256)
    }
}
