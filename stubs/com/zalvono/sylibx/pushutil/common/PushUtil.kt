// Stand-in for the maker's push library (sylibx.pushutil.common): starts the device's push
// service (FCM here) and hands its token and messages to the app's callback.
package com.zalvono.sylibx.pushutil.common

import android.content.Context
import com.zalvono.sylibx.pushutil.common.internal.ServiceProviderHelper

enum class ServiceProviderType { FCM }

object PushCallbackHelper {
    /** What the app does with a push token and a push message. */
    abstract class Callback {
        abstract fun onReceiveMessage(message: String)
        abstract fun onReceiveRegisterToken(context: Context, token: String)
        open fun onErrorMessage(tag: String, message: String, e: Throwable?) = Unit
    }

    @Volatile
    var callback: Callback? = null
        @JvmName("assignCallback") set

    fun setCallback(callback: Callback?) { this.callback = callback }
}

object PushUtil {
    @JvmStatic
    fun startPushService(context: Context) = ServiceProviderHelper.provider.startPushService(context)

    @JvmStatic
    fun stopPushService(context: Context) = ServiceProviderHelper.provider.stopPushService(context)
}
