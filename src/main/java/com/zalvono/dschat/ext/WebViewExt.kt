/*
 * Extends WebView with a suspending JavaScript call that resumes with the parsed result, a
 * teardown helper, and a factory for an empty 403 response.
 */
package com.zalvono.dschat.ext

import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zalvono.dschat.data.js.JavascriptObject
import java.io.ByteArrayInputStream
import kotlin.coroutines.resume
import kotlin.reflect.KFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Switches to Dispatchers.Main and suspends until the evaluateJavascript callback resumes it with
 * the parsed value, or with null when the callback value is null.
 */
suspend fun WebView.callJavaScript(objectName: String?, method: KFunction<*>, args: Array<JavascriptObject>): JavascriptObject? {
    return withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val jsArgs = args.joinToString(", ", transform = { it.toString() })
            // A null objectName calls a global function with no prefix.
            val functionName = if (objectName == null) "" else "$objectName."
            // With objectName "app", a method named load and two args printing as 1 and 'x', this
            // builds javascript:app.load(1, 'x'), since each argument is inserted as its
            // toString() text.
            val s = "javascript:$functionName${method.name}($jsArgs)"
            evaluateJavascript(s) {
                val result = it?.let { JavascriptObject.from(it) }
                continuation.resume(result)
            }
        }
    }
}

/**
 * Detaches the view from its parent before clearing its state and clients, and destroys it last.
 */
fun WebView.cleanup() {
    (parent as? ViewGroup)?.removeView(this)
    stopLoading()
    clearCache(true)
    clearFormData()
    webViewClient = WebViewClient()
    webChromeClient = null
    clearHistory()
    removeAllViews()
    destroy()
}

/**
 * Has an empty body and no headers.
 */
fun forbiddenWebResourceResponse(): WebResourceResponse {
    return WebResourceResponse(
            "text/plain",  // MIME
            "utf-8",       // encoding
            403,           // Forbidden
            "Forbidden",   // reason
            mapOf(),
            ByteArrayInputStream(ByteArray(0))
    )
}
