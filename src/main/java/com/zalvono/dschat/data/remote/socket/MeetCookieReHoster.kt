/*
 * Copies the cookies stored for the logged-in base URL onto the Meet host, for either the app's
 * persistent OkHttp cookie jar or the WebView's CookieManager. Both public methods share one
 * private loader, which reads the base URL from preferences, loads its cookies and rewrites their
 * domain when the Meet URL differs. Each method switches to the IO dispatcher, and each does
 * nothing when no login data is stored.
 */
package com.zalvono.dschat.data.remote.socket

import android.webkit.CookieManager
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.UrlUtil
import com.zalvono.sylibx.webapi.extension.copy
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * Copy login cookies to ensure the cookies are available to Meet.
 *
 * The copied cookies have their domain set to the host of meetHostUrl.
 */
@UserScope
class MeetCookieReHoster @Inject constructor(
    private val _preferencesHelper: PreferencesHelper,

    private val _persistentCookieJar: PersistentCookieJar,
    private val _cookieManager: CookieManager,
) {
    /**
     * Writes to the jar only when the cookies were re-hosted, because an equal URL means the jar
     * already holds them under that URL.
     */
    suspend fun reHostLoginCookiesOnto(meetHostUrl: HttpUrl): Unit = withContext(Dispatchers.IO) {
        val (isReHosted, cookies) = loadRehostedLoginCookies(meetHostUrl) ?: return@withContext
        if (!isReHosted) return@withContext
        _persistentCookieJar.saveFromResponse(meetHostUrl, cookies)
    }

    /**
     * Writes even un-re-hosted cookies, since the WebView keeps its own cookie store, and flushes
     * so they are persisted.
     */
    suspend fun reHostLoginCookiesOntoWebView(meetHostUrl: HttpUrl): Unit = withContext(Dispatchers.IO) {
        val (_, cookies) = loadRehostedLoginCookies(meetHostUrl) ?: return@withContext
        cookies.forEach {
            _cookieManager.setCookie(meetHostUrl.toString(), it.toString())
        }
        _cookieManager.flush()
    }

    private fun loadRehostedLoginCookies(
        meetHostUrl: HttpUrl,
    ): Pair<Boolean, List<Cookie>>? {
        // A null login data or base URL makes the whole call a no-op for both callers.
        val realUrl = _preferencesHelper
            .loginData
            ?.baseUrl
            ?.let { UrlUtil.parseRealUrl(domain = it, isHttps = false) }
            ?: return null
        val cookies = _persistentCookieJar.loadForRequest(realUrl)
        // HttpUrl equality compares the whole URL, so the same host with a different path still
        // counts as re-hosted.
        if (realUrl == meetHostUrl) return false to cookies
        val reHostedCookies = cookies.map { it.copy(domain = meetHostUrl.host) }
        return true to reHostedCookies
    }
}
