// Stand-in for the maker's in-app update library: its settings (SharedPreferences) and what the
// device and the installed package are.
package com.zalvono.sylibx.inappupdate.common.helper

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

class PreferencesHelper private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("sylibx_inappupdate", Context.MODE_PRIVATE)

    var checkAutomatically: Boolean
        get() = prefs.getBoolean("check_automatic", true)
        set(value) = prefs.edit().putBoolean("check_automatic", value).apply()

    fun getIsNeedToCheckUpdateApp() = prefs.getBoolean("need_check", true)
    fun setIsNeedToCheckUpdateApp(value: Boolean) = prefs.edit().putBoolean("need_check", value).apply()
    fun getLastCheckAvailableVersion() = prefs.getInt("last_available", 0)
    fun setLastCheckAvailableVersion(version: Int) = prefs.edit().putInt("last_available", version).apply()

    companion object {
        private var instance: PreferencesHelper? = null

        @JvmStatic @Synchronized
        fun getInstance(context: Context) = instance ?: PreferencesHelper(context.applicationContext).also { instance = it }
    }
}

object PackageHelper {
    fun getCurrentPackageVersion(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    fun getDeviceSDK(): Int = Build.VERSION.SDK_INT

    fun getSupportABIs(): Set<String> = Build.SUPPORTED_ABIS.toSet()
}
