// Stand-in for the unserved library PersistentCookieJar (com.franmontiel.persistentcookiejar):
// an OkHttp cookie jar kept in memory (CookieCache) and persisted (CookiePersistor), session
// cookies included (the server's session cookie `id` must outlive the process).
package com.franmontiel.persistentcookiejar

import com.franmontiel.persistentcookiejar.cache.CookieCache
import com.franmontiel.persistentcookiejar.persistence.CookiePersistor
import okhttp3.Cookie
import okhttp3.HttpUrl

interface ClearableCookieJar : okhttp3.CookieJar {
    /** Drops the session (non-persistent) cookies. */
    fun clearSession()
    fun clear()
}

open class PersistentCookieJar(private val cache: CookieCache, private val persistor: CookiePersistor) :
    ClearableCookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        persistor.saveAll(cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val expired = ArrayList<Cookie>()
        val valid = ArrayList<Cookie>()
        val it = cache.iterator()
        while (it.hasNext()) {
            val cookie = it.next()
            if (cookie.expiresAt < System.currentTimeMillis()) {
                expired += cookie
                it.remove()
            } else if (cookie.matches(url)) {
                valid += cookie
            }
        }
        persistor.removeAll(expired)
        return valid
    }

    @Synchronized
    override fun clearSession() {
        val session = cache.filter { !it.persistent }
        persistor.removeAll(session)
        cache.clear()
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun clear() {
        cache.clear()
        persistor.clear()
    }
}
