// Stand-in for the maker's push library (sylibx.pushutil.common.internal): the push provider
// contract, the callback dispatch and the library's preferences.
package com.zalvono.sylibx.pushutil.common.internal

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log
import com.zalvono.sylibx.pushutil.common.PushCallbackHelper
import com.zalvono.sylibx.pushutil.common.ServiceProviderType
import com.zalvono.sylibx.pushutil.global.internal.FcmProvider
import java.security.MessageDigest

object ServiceProviderHelper {
    interface IfProvider {
        fun getServiceProviderType(): ServiceProviderType
        fun checkPushServiceAvailable(activity: Activity): Boolean
        fun startPushService(context: Context)
        fun stopPushService(context: Context)
    }

    val provider: IfProvider get() = FcmProvider
}

object PushCallbackUtil {
    fun onReceiveRegisterToken(context: Context, token: String) {
        PushCallbackHelper.callback?.onReceiveRegisterToken(context, token)
    }

    fun onReceiveMessage(message: String) {
        PushCallbackHelper.callback?.onReceiveMessage(message)
    }

    @JvmOverloads
    fun onErrorMessage(tag: String, message: String, e: Throwable? = null) {
        Log.e(tag, message, e)
        PushCallbackHelper.callback?.onErrorMessage(tag, message, e)
    }
}

object Util {
    fun getPreference(context: Context): SharedPreferences =
        context.getSharedPreferences("sylibx_pushutil", Context.MODE_PRIVATE)

    /** SHA-1 of the app's signing certificate, hex. */
    @Suppress("DEPRECATION")
    fun getApplicationSignature(context: Context): String = runCatching {
        val sig = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures!!.first()
        MessageDigest.getInstance("SHA-1").digest(sig.toByteArray()).joinToString("") { "%02X".format(it) }
    }.getOrDefault("")
}
