/*
 * Serves bundled assets, resources and one previewed content file to a WebView under a fixed https
 * domain. It does this through WebViewAssetLoader. Under /preview/, only the "file" path streams
 * the uri given when the loader was built, and every other path gets a forbidden response. It also
 * checks whether the universal viewer is bundled, which decides whether office files can be
 * previewed, and caches that answer once it is computed.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse
import androidx.core.net.toUri
import androidx.webkit.WebViewAssetLoader
import com.zalvono.dschat.ext.forbiddenWebResourceResponse
import java.io.InputStream
import java.util.concurrent.CancellationException

object AssetUtil {

    const val PDF_PREVIEW_HTML = "pdf/pdf_preview.html"
    const val UV_HTML = "uv/uv.html"

    private const val UV_ASSET_DIR = "uv"
    private const val UV_ENTRY_FILE = "uv.html"
    const val ASSET_DOMAIN = "appassets.androidplatform.net"
    private const val PATH_ASSETS = "/assets/"
    private const val PATH_RES = "/res/"
    private const val PATH_PREVIEW = "/preview/"
    private const val PATH_SUFFIX_FILE = "file"

    private const val WEBVIEW_ASSET_LOADER_SCHEME = "https://$ASSET_DOMAIN$PATH_ASSETS"
    const val WEBVIEW_PREVIEW_FILE_URL = "https://$ASSET_DOMAIN$PATH_PREVIEW$PATH_SUFFIX_FILE"
    const val V1_EMOJI_JSON_FILENAME = "v1_emoji.json"
    const val V2_EMOJI_JSON_FILENAME = "v2_emoji.json"

    fun readAssetFile(context: Context, assetFilename: String): InputStream {
        return context.assets.open(assetFilename)
    }

    fun readWebViewAssetLoaderPath(assetFilename: String): Uri {
        return (WEBVIEW_ASSET_LOADER_SCHEME + assetFilename).toUri()
    }

    /**
     * Null means not checked yet. Volatile lets the unlocked fast path see a value written under
     * the lock.
     */
    @Volatile
    private var _isUniversalViewerAvailable: Boolean? = null

    fun isUniversalViewerAvailable(context: Context): Boolean {
        _isUniversalViewerAvailable?.let { return it }
        return synchronized(this) {
            // The check runs again under the lock, so only the first caller lists the assets. A
            // failed listing caches false, while cancellation is rethrown and leaves the cache
            // null.
            _isUniversalViewerAvailable ?: (try {
                context.assets.list(UV_ASSET_DIR)?.contains(UV_ENTRY_FILE) == true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                false
            }).also { _isUniversalViewerAvailable = it }
        }
    }

    fun isOfficePreviewable(context: Context, filename: String): Boolean =
        PreviewFileUtil.isOfficeExtension(filename) && isUniversalViewerAvailable(context)

    fun createWebViewAssetLoader(context: Context, previewFileUri: Uri): WebViewAssetLoader {
        // The handlers capture the application context rather than the passed one, since they live
        // as long as the loader.
        val appContext = context.applicationContext
        val assetLoader = WebViewAssetLoader.Builder()
            .setDomain(ASSET_DOMAIN)
            .addPathHandler(PATH_ASSETS, WebViewAssetLoader.AssetsPathHandler(appContext))
            .addPathHandler(PATH_RES, WebViewAssetLoader.ResourcesPathHandler(appContext))
            .addPathHandler(PATH_PREVIEW) { path: String ->
                val response = when (path) {
                    // Here path is relative to /preview/, so only ".../preview/file" matches. A
                    // null from a missing mime type or stream falls through to forbidden.
                    PATH_SUFFIX_FILE -> getFileResponse(appContext, previewFileUri = previewFileUri)
                    else -> null
                }
                response ?: forbiddenWebResourceResponse()
            }
            .build()
        return assetLoader
    }

    private inline fun createStreamResponse(
        appContext: Context,
        previewFileUri: Uri,
        createResponse: (mimeType: String, stream: InputStream) -> WebResourceResponse
    ): WebResourceResponse? {
        // Without a mime type there is no response. The caller turns that null into a forbidden
        // reply.
        val mimeType: String = FileUtil.getMimeType(appContext, previewFileUri)
            ?: return null

        try {
            val inputStream = appContext.contentResolver.openInputStream(previewFileUri)
                ?: return null

            return createResponse(mimeType, inputStream)
        } catch (e: Throwable) {
            // Cancellation propagates, and any other failure to open the uri yields null.
            if (e is CancellationException) throw e
            return null
        }
    }

    private fun getFileResponse(appContext: Context, previewFileUri: Uri): WebResourceResponse? =
        createStreamResponse(appContext, previewFileUri) { mimeType, inputStream ->
            WebResourceResponse(mimeType, null, inputStream)
        }
}
