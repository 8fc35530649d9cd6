/*
 * Wraps PackageManager lookups for two jobs: granting URI access to the activities an intent can
 * resolve to, and formatting the app's own version string. Each lookup calls the flags-object
 * overload on Tiramisu and newer and the deprecated int-flag overload below it, so both paths
 * query with the same flags.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import java.util.Locale

object PackageUtil {
    /**
     * Grants read/write [Uri] permission to **all** activities capable of
     * handling the specified [Intent], then adds FLAG_GRANT_READ_URI_PERMISSION to it.
     */
    @JvmStatic
    fun addReadWriteUriPermission(context: Context?, uri: Uri?, intent: Intent?) {
        // Any null argument makes the call a silent no-op, with no grants and no flag added to the
        // intent.
        if (context == null || uri == null || intent == null) {
            return
        }

        // MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT, which are
        // the ones an implicit startActivity can pick. An empty list grants nothing, but the read
        // flag is still added below.
        val resolveInfoList: List<ResolveInfo> = getResolveInfoList(context, intent)
        for (resolveInfo in resolveInfoList) {
            val grantTo = resolveInfo.activityInfo.packageName
            context.grantUriPermission(
                grantTo,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }

        // Only the read flag goes onto the intent itself, so write access reaches the handlers
        // solely through the explicit grants above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }

    /**
     * Queries the list of [ResolveInfo] of an [Intent].
     */
    private fun getResolveInfoList(context: Context, intent: Intent): List<ResolveInfo> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
        } else @Suppress("DEPRECATION") {
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        }
    }

    /**
     * Gets version name and version code in one string.
     */
    @JvmStatic
    fun getVersionString(context: Context): String? {
        val packageInfo: PackageInfo = getPackageInfo(context) ?: return null
        // The version code is zero-padded to three digits after being narrowed with toInt. For
        // example, versionName "2.1.0" with code 7 gives "2.1.0-007".
        return String.format(
                Locale.getDefault(), "%s-%03d",
                packageInfo.versionName,
                PackageInfoCompat.getLongVersionCode(packageInfo).toInt())
    }

    /**
     * Gets [PackageInfo] of the app itself.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0L))
            } else @Suppress("DEPRECATION") {
                context.packageManager.getPackageInfo(context.packageName, 0)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // When the app's own package is not found, the error is logged and null is returned,
            // which getVersionString passes on.
            LoggerUtil.e(e.toString())
        }
        return null
    }
}
