/*
 * An asset-loader preview client that calls the given callback after every finished page load,
 * once the inherited handling has run.
 */
package com.zalvono.dschat.ui.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebView

class UniversalViewerWebViewClient(
    context: Context,
    fileUri: Uri,
    private val _onPageReady: () -> Unit
) : AssetLoaderPreviewWebViewClient(context, fileUri) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        _onPageReady()
    }
}
