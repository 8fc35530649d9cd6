/*
 * URL helpers for extracting the host part of a URL string, opening a link in a browser, and
 * resolving a server URL through RelayUtil. Failures are logged rather than thrown, and the
 * resolver falls back to its input URL.
 */
package com.zalvono.dschat.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.util.Log
import com.zalvono.dschat.injection.qualifier.ActivityContext
import com.zalvono.sylibx.syhttp3.relay.utils.RelayUtil
import kotlin.jvm.JvmStatic
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object UrlUtil {
    private const val TAG = "UrlUtil"
    private const val HTTPS_HEADER = "https://"
    private const val HTTP_HEADER = "http://"

    @JvmStatic
    fun getDomainFromUrl(url: String): String {
        val index = when {
            url.startsWith(HTTP_HEADER, true) -> HTTP_HEADER.length
            url.startsWith(HTTPS_HEADER, true) -> HTTPS_HEADER.length
            else -> 0
        }
        val domainString = url.substring(index)
        return domainString.substringBefore('/')
    }

    /**
     * Does nothing when either argument is null; a missing handler is logged instead of thrown.
     */
    fun openWebPage(uri: Uri?, @ActivityContext context: Context?) {
        if (uri != null && context != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
                addCategory(Intent.CATEGORY_BROWSABLE)
            }
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "openWebPage failed: $intent")
            }
        }
    }

    @JvmStatic
    fun parseRealUrl(domain: HttpUrl, isTrimPath: Boolean = true, isHttps: Boolean = domain.isHttps): HttpUrl {
        val httpUrlRootPath = if (isTrimPath) domain.resolve("/") ?: return domain else domain
        return runCatching {
            RelayUtil.getRealURL(
                httpUrlRootPath.toString(),
                isHttps
            ).toHttpUrl()
        }.getOrElse {
            LoggerUtil.e(TAG, it)
            domain
        }
    }
}

/**
 * Extension form of UrlUtil.parseRealUrl; isHttps is taken from the receiver.
 */
fun HttpUrl.parseRealUrl(isTrimPath: Boolean = true): HttpUrl = UrlUtil.parseRealUrl(this, isTrimPath)
