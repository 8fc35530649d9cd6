/*
 * Builds intents for explicit activities and for system settings screens, and reads optional
 * primitive extras. openApplicationDetailSetting starts the intent from applicationDetailSetting
 * and logs, rather than throws, when no activity can handle it. Each extra reader gives null when
 * the intent has no extras bundle; otherwise the matching OrNull Bundle extension gives the
 * result.
 */
package com.zalvono.dschat.ext

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.zalvono.dschat.util.LoggerUtil

inline fun <reified T> Context.intentOf() = Intent(this, T::class.java)

/**
 * The package extra tells the settings screen which app's notification settings to open.
 */
fun Context.appNotificationSetting(): Intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)

fun Context.applicationDetailSetting(): Intent = Intent(
    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
    Uri.fromParts("package", packageName, null)
)
    .apply {
        // The new-task flag lets the screen start from a context that is not an activity.
        // Assigning flags replaces any flags set before.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    .addCategory(Intent.CATEGORY_DEFAULT)

fun Context.openApplicationDetailSetting() {
    try {
        startActivity(applicationDetailSetting())
    } catch (e: ActivityNotFoundException) {
        LoggerUtil.e("openApplicationDetailSetting failed", e)
    }
}

/**
 * Null when the intent carries no extras at all.
 */
fun Intent.getIntOrNullExtra(key: String): Int? = extras?.getIntOrNull(key)

fun Intent.getLongOrNullExtra(key: String): Long? = extras?.getLongOrNull(key)

fun Intent.getFloatOrNullExtra(key: String): Float? = extras?.getFloatOrNull(key)

fun Intent.getDoubleOrNullExtra(key: String): Double? = extras?.getDoubleOrNull(key)

fun Intent.getBooleanOrNullExtra(key: String): Boolean? = extras?.getBooleanOrNull(key)
