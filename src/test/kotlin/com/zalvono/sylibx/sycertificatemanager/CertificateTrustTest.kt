/*
 * Gives CertificateUtil.handleCertificateError an SSLHandshakeException whose cause is an
 * UntrustedCertificateException for a self-signed nas.test certificate. The test then presses the
 * positive button of the prompt that appears. It checks that the callback's trust() ran and that
 * CertificateStorageManager now contains the certificate, using a newly parsed item for the same
 * host and port.
 */
package com.zalvono.sylibx.sycertificatemanager

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zalvono.sylibx.sycertificatemanager.interceptor.UntrustedCertificateException
import com.zalvono.sylibx.sycertificatemanager.util.AbstractCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.util.CertificateUtil
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLHandshakeException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A server certificate the platform rejects is trusted once the user says so, and stays trusted. */
@RunWith(RobolectricTestRunner::class)
class CertificateTrustTest {
    private val pem = PEM

    @Test
    fun trustedCertificateIsKept() {
        // Parses the PEM text into an X509Certificate.
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(pem.byteInputStream()) as X509Certificate
        // The item is tied to nas.test:5001, and the same pair is used for the lookup at the end.
        val item = CertificateItem.Builder().parse(cert, "nas.test:5001").build()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Setting the theme here, before the prompt exists, gives the AlertDialog later built on
        // this activity an AppCompat theme.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val storage = CertificateStorageManager.getInstance(activity)
        // The store starts without this item, so a later positive result must come from the trust
        // step.
        assertFalse(storage.containCertificate(item))
        var trusted = false
        // initCause succeeds because the message-only constructor sets no cause; calling it a
        // second time would throw IllegalStateException.
        val failure = SSLHandshakeException("untrusted").apply { initCause(UntrustedCertificateException(item)) }
        CertificateUtil.handleCertificateError(failure, activity, object : AbstractCertificateUtil.CallBack {
            override fun trust() { trusted = true }
            override fun unTrust() {}
        }, FragmentActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()   // the prompt is a dialog fragment
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the click's dismissal and callbacks run before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(trusted)
        // A new item built from the same certificate and address is found, so the store matches by
        // content, not by the object that was trusted.
        assertTrue(storage.containCertificate(CertificateItem.Builder().parse(cert, "nas.test:5001").build()))
    }

    companion object {
        /** A self-signed certificate for nas.test. */
        val PEM = """
-----BEGIN CERTIFICATE-----
MIIBezCCASGgAwIBAgIUBeVM/19aWGjKdx+FWh3uKDwmLzwwCgYIKoZIzj0EAwIw
EzERMA8GA1UEAwwIbmFzLnRlc3QwHhcNMjYxMjE1MDI0OTUwWhcNMzYxMjEyMDI0
OTUwWjATMREwDwYDVQQDDAhuYXMudGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEH
A0IABPal34LWCJIKRfveSoo56EzABVapG3z0Q88Fh6VRdukRh0EMuaJc9XqjxavO
lV7lgk4r2Gzd0gOyyD91CQyHGoujUzBRMB0GA1UdDgQWBBQS9oZu+qOSlIZJlZIv
z4pOgn8GkTAfBgNVHSMEGDAWgBQS9oZu+qOSlIZJlZIvz4pOgn8GkTAPBgNVHRMB
Af8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIGu8vJVCBtKk0LH/wnHp+JRwfnUn
5cwI4jgFBasOeCciAiEAntR4nl5HUR3AE+nbULcRFl9k6PhQpnVxwBWkEjqIs6s=
-----END CERTIFICATE-----
""".trimIndent()
    }
}
