package com.zalvono.dschat.ui.webview

import android.content.ContentResolver
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvono.dschat.ext.forbiddenWebResourceResponse

/**
 * A file preview stays sandboxed: the page cannot navigate anywhere, and only local resources
 * (file:, content:) load; every network request gets a forbidden response.
 */
open class SandboxedPreviewWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = true

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        return when (request.url.scheme) {
            ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT -> null
            else -> forbiddenWebResourceResponse()
        }
    }
}
