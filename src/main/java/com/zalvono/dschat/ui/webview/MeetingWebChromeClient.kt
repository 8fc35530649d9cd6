/*
 * Bridges the main meeting WebView's chrome events to a Callbacks owner. Permission requests are
 * passed on unchanged. Popup windows are created, attached and returned to the page through the
 * owner. A closing window is reported together with the owner's landing URL. Page console output
 * is written to the debug log.
 */
package com.zalvono.dschat.ui.webview

import android.os.Message
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView

class MeetingWebChromeClient(private val callbacks: Callbacks) : WebChromeClient() {

    interface Callbacks {
        fun onPermissionRequested(request: PermissionRequest)
        fun onCreatePopupWindow(parentWebView: WebView): WebView
        fun onAddPopupToRoot(popupWebView: WebView)
        fun onCompleteWindowCreation(resultMsg: Message?, popupWebView: WebView)
        fun onWindowClose(window: WebView?, meetingUrl: String)

        val landingUrl: String?
    }

    companion object {
        private val LOG_TAG = MeetingWebChromeClient::class.simpleName
    }

    override fun onPermissionRequest(request: PermissionRequest) = callbacks.onPermissionRequested(request)

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // Order matters: the popup is added to the view tree before resultMsg is completed.
        // Returning true tells WebView that a new window is supplied through resultMsg.
        callbacks.onCreatePopupWindow(view).let { popupWebView ->
            callbacks.onAddPopupToRoot(popupWebView)
            callbacks.onCompleteWindowCreation(resultMsg, popupWebView)
            return true
        }
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)

        // When there is no landing URL, the close is ignored after the default handling runs.
        val landingUrl = callbacks.landingUrl ?: return
        callbacks.onWindowClose(window, landingUrl)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d(LOG_TAG, "[${consoleMessage.messageLevel()}] ${consoleMessage.message()}"
            + " (line ${consoleMessage.lineNumber()} @ ${consoleMessage.sourceId()})")
        // Returning true marks the console message as handled by this client.
        return true
    }
}
