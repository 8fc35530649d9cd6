/*
 * Serves preview content only through an asset loader built from the application context and the
 * given file URI, and answers every request the loader returns null for with the forbidden
 * response. Subclasses cannot change this because the override is final.
 */
package com.zalvono.dschat.ui.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.zalvono.dschat.ext.forbiddenWebResourceResponse
import com.zalvono.dschat.ext.lockLazy
import com.zalvono.dschat.util.AssetUtil

abstract class AssetLoaderPreviewWebViewClient(
    context: Context,
    fileUri: Uri
) : SandboxedPreviewWebViewClient() {

    private val _appContext = context.applicationContext
    /**
     * Keeps the application context rather than the caller's, so the loader does not hold an
     * activity.
     */
    private val _loader by lockLazy { AssetUtil.createWebViewAssetLoader(_appContext, fileUri) }

    /**
     * Serves requests through [androidx.webkit.WebViewAssetLoader]; anything it cannot serve is forbidden.
     */
    final override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse {
        return _loader.shouldInterceptRequest(request.url) ?: forbiddenWebResourceResponse()
    }
}
