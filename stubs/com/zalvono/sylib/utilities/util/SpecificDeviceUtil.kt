// Stand-in for the maker's utility library (sylib.utilities.util): on one maker's phones pushes
// arrive only when the app may run in the background; those users are told once.
package com.zalvono.sylib.utilities.util

import android.app.Activity
import android.os.Build
import androidx.appcompat.app.AlertDialog

object SpecificDeviceUtil {
    @JvmStatic
    fun checkVivoAndShowPushNotify(activity: Activity, appName: String) {
        if (!Build.MANUFACTURER.equals("vivo", true)) return
        val prefs = activity.getSharedPreferences("sylib_device", Activity.MODE_PRIVATE)
        if (prefs.getBoolean("push_notice_shown", false)) return
        prefs.edit().putBoolean("push_notice_shown", true).apply()
        AlertDialog.Builder(activity)
            .setMessage("To receive notifications from $appName, allow it to run in the background in the phone's settings.")
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
