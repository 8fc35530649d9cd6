package com.zalvono.dschat.data.remote

import android.content.Context
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor

/**
 * Keeps the server session cookies in the app's own preference file, so every cookie jar built on
 * it (web API, login switch, logout) sees the same cookies.
 */
class SynoSharedPrefsCookiePersistor(context: Context) : SharedPrefsCookiePersistor(
    context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
) {
    companion object {
        private const val PREF_NAME = "SynoCookiePersistence"
    }
}
