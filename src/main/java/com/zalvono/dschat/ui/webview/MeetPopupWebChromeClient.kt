/*
 * Forwards a popup WebView's close request to the Callbacks owner, which decides how to remove it.
 */
package com.zalvono.dschat.ui.webview

import android.webkit.WebChromeClient
import android.webkit.WebView

class MeetPopupWebChromeClient(private val callbacks: Callbacks) : WebChromeClient() {

    interface Callbacks {
        fun onPopupWindowClose(window: WebView?)
    }

    override fun onCloseWindow(window: WebView?) = callbacks.onPopupWindowClose(window)
}
