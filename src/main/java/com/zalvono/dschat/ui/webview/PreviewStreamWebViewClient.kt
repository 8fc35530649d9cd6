/*
 * Uses the sandboxed preview client's behavior unchanged, adding no members.
 */
package com.zalvono.dschat.ui.webview

class PreviewStreamWebViewClient : SandboxedPreviewWebViewClient()
