/*
 * Routes exception reports to Firebase Crashlytics and turns collection on or off to match
 * UdcHelper's setting. init should run before logging so the setting applies.
 */
package com.zalvono.dschat.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvono.dschat.ext.casLazy

object CrashlyticsUtil {
    private const val KEY_MSG = "msg"
    private const val KEY_THROWABLE = "throwable"

    private val _crashlytics: FirebaseCrashlytics by casLazy { FirebaseCrashlytics.getInstance() }

    fun init() {
        setEnabled(UdcHelper.isEnabled)
    }

    fun setEnabled(udcEnabled: Boolean) {
        // When collection is switched on, reports queued earlier are deleted first, so they are
        // never sent.
        if (udcEnabled) _crashlytics.deleteUnsentReports()
        _crashlytics.setCrashlyticsCollectionEnabled(udcEnabled)
    }

    fun logException(msg: String?, tr: Throwable?) {
        try {
            msg?.let { _crashlytics.setCustomKey(KEY_MSG, it) }
            tr?.let { _crashlytics.setCustomKey(KEY_THROWABLE, it.toString()) }
            // A null throwable is replaced by a new Exception, so the message key still gets
            // recorded; any error during logging is swallowed.
            _crashlytics.recordException(tr ?: Exception())
        } catch (_: Throwable) {
        }
    }
}
