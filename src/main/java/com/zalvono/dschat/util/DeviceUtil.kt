/*
 * Reports device traits: wide or compact layout from a boolean resource that can differ by
 * configuration, whether the keyguard is locked, and rotation locking, which is passed on to an
 * Activity extension.
 */
package com.zalvono.dschat.util

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getBoolean
import com.zalvono.dschat.ext.setLockDeviceRotation

object DeviceUtil {
    @JvmStatic
    fun isWideSize(context: Context): Boolean = context.getBoolean(R.bool.wide_size)

    /**
     * Always the negation of isWideSize, so every device is exactly one of the two.
     */
    @JvmStatic
    fun isCompactSize(context: Context): Boolean = !isWideSize(context)

    @JvmStatic
    fun setLockDeviceRotation(isLockRotation: Boolean, activity: Activity) {
        activity.setLockDeviceRotation(isLockRotation)
    }

    /**
     * Returns false when no KeyguardManager can be obtained.
     */
    fun isDeviceLocked(context: Context): Boolean = ContextCompat
        .getSystemService(context, KeyguardManager::class.java)
        ?.isKeyguardLocked
        ?: false
}
