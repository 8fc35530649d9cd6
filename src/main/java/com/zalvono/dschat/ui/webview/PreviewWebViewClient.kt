/*
 * A concrete asset-loader preview client that changes none of the inherited behavior.
 */
package com.zalvono.dschat.ui.webview

import android.content.Context
import android.net.Uri

class PreviewWebViewClient(context: Context, fileUri: Uri) : AssetLoaderPreviewWebViewClient(context, fileUri)
