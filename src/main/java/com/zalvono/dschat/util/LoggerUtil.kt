/*
 * Sends each message to Logcat under the tag "Chat" and to SyLog, and errors also go to
 * CrashlyticsUtil; init passes the context and the same tag to SyLog.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.util.Log
import com.zalvono.sylibx.applog.core.SyLog
import kotlin.jvm.JvmStatic

object LoggerUtil {

    const val TAG = "Chat"

    @JvmStatic
    fun init(context: Context) {
        SyLog.init(context, TAG)
    }

    @JvmStatic
    fun i(msg: String, e: Throwable? = null) {
        Log.i(TAG, msg, e)

        // Picks the SyLog overload that matches whether a throwable was given.
        if (e != null) {
            SyLog.i(msg, e)
        } else {
            SyLog.i(msg)
        }
    }

    @JvmStatic
    fun e(msg: String, throwable: Throwable? = null) {
        CrashlyticsUtil.logException(msg, throwable)
        Log.e(TAG, msg, throwable)

        if (throwable != null) {
            SyLog.e(msg, throwable)
        } else {
            SyLog.e(msg)
        }
    }

}
