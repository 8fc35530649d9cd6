/*
 * Handles the meeting popup WebView's client events. Each SSL error goes to WebViewSslErrorHelper,
 * which proceeds only for a stored or user-accepted certificate and otherwise cancels and goes
 * back. Finished page loads are only logged.
 */
package com.zalvono.dschat.ui.webview

import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.ui.webview.helper.WebViewSslErrorHelper

class MeetPopupWebViewClient(
    private val _activity: FragmentActivity,
    private val _userInputAddress: String?
) : WebViewClient() {

    companion object {
        private val TAG = MeetPopupWebViewClient::class.simpleName
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d(TAG, "Popup WebView Finished: $url")
    }

    /**
     * The helper may show a dialog and settle the handler later, so this can return before proceed
     * or cancel runs.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        WebViewSslErrorHelper.handleSslError(error, handler, _activity, _userInputAddress)
    }
}
