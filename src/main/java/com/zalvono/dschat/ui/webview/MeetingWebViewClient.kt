/*
 * Drives the meeting WebView's page lifecycle. Each page start shows the progress bar. Each finish
 * hides the bar and then signals the owner. SSL errors go through WebViewSslErrorHelper, which
 * proceeds for a stored or user-accepted certificate and otherwise cancels and goes back.
 */
package com.zalvono.dschat.ui.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.ui.webview.helper.WebViewSslErrorHelper

class MeetingWebViewClient(
    private val _activity: FragmentActivity,
    private val _userInputAddress: String?,
    private val _callbacks: Callbacks
) : WebViewClient() {

    interface Callbacks {
        fun onShowProgressBar()
        fun onHideProgressBar()
        fun onPageFinished()
    }

    companion object {
        private val TAG = MeetingWebViewClient::class.simpleName
    }

    /**
     * The helper may wait on a certificate dialog, so the handler can be settled after this
     * returns.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
        WebViewSslErrorHelper.handleSslError(error, handler, _activity, _userInputAddress)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        Log.d(TAG, "onPageStarted $url")

        _callbacks.onShowProgressBar()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Log.d(TAG, "onPageFinished $url")

        _callbacks.onHideProgressBar()
        _callbacks.onPageFinished()
    }

    /**
     * Returning false means no URL is blocked or handed elsewhere, even when request is null.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Let the WebView load every URL itself.
        return false
    }
}
