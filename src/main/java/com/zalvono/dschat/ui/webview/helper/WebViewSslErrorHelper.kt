package com.zalvono.dschat.ui.webview.helper

import android.net.http.SslError
import android.webkit.SslErrorHandler
import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.util.ChatCertificateUtil
import com.zalvono.sylibx.sycertificatemanager.CertificateItem
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import java.security.cert.X509Certificate

/**
 * Shared helper for handling SSL errors in WebView contexts.
 *
 * Logic:
 * 1. Extract X509Certificate from SslError
 * 2. If certificate exists in CertificateStorageManager, proceed with WebView
 * 3. If certificate not found, hand it to ChatCertificateUtil for the user to decide
 * 4. User accepts, proceed with WebView
 * 5. User rejects, cancel WebView and navigate back
 */
object WebViewSslErrorHelper {

    /**
     * Handle SSL error from WebViewClient.onReceivedSslError().
     *
     * @param error The SslError containing certificate information
     * @param handler The SslErrorHandler to call proceed() or cancel()
     * @param activity The activity to host the certificate dialog
     * @param userInputAddress The user-provided server address
     */
    fun handleSslError(
        error: SslError?,
        handler: SslErrorHandler,
        activity: FragmentActivity,
        userInputAddress: String?
    ) {
        // Extract X509Certificate from the SSL error
        val x509Cert = error?.getX509Cert()

        if (x509Cert == null) {
            // No certificate available, cancel and go back
            cancelAndGoBack(handler, activity)
            return
        }

        // The user-typed address is passed to parse as is, even when it is null.
        val certItem = CertificateItem.Builder()
            .parse(x509Cert, userInputAddress)
            .build()

        val manager = CertificateStorageManager.getInstance(activity)
        // Every branch reaches exactly one decision path: proceed here, or one of the two dialog
        // callbacks. Until the handler is called, the load stays paused.
        if (manager.containCertificate(certItem)) {
            // Certificate already stored, proceed with WebView
            handler.proceed()
        } else {
            // Certificate not found, let the user decide
            ChatCertificateUtil.handleCertificateError(
                certificateItem = certItem,
                fragmentActivity = activity,
                onUserTrust = {
                    // User accepted certificate, proceed
                    handler.proceed()
                },
                onUserUnTrust = {
                    // User rejected certificate, cancel WebView and go back
                    cancelAndGoBack(handler, activity)
                }
            )
        }
    }

    private fun cancelAndGoBack(handler: SslErrorHandler, activity: FragmentActivity) {
        // Cancel runs before leaving, so the WebView stops waiting on this handler first.
        handler.cancel()
        // Going through the dispatcher lets registered back callbacks decide how the screen is
        // left.
        activity.onBackPressedDispatcher.onBackPressed()
    }

    private fun SslError.getX509Cert(): X509Certificate? {
        // Returns null when the error carries no certificate. Uses the API 29 conversion method.
        return certificate?.getX509Certificate()
    }
}
