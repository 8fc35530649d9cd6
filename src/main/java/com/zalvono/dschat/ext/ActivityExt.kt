/*
 * Gives activities helpers to set an orientation policy, override their configuration, show dialog
 * fragments, route thrown exceptions to an alert or the generic error display, and tie back
 * presses to the lifecycle-aware dispatcher. The orientation helpers write requestedOrientation
 * directly, so the latest call wins, and unlocking falls back to the screen-size default.
 */
package com.zalvono.dschat.ext

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.data.exception.IAlertableException
import com.zalvono.dschat.data.exception.IBannerException
import com.zalvono.dschat.ui.activity.impl.IDialogPlugin
import com.zalvono.dschat.util.DeviceUtil
import com.zalvono.dschat.util.ErrorUtil

fun Activity.setLockDeviceRotation(isLockRotation: Boolean) {
    if (isLockRotation) {
        // Locking keeps the current orientation but lets the sensor flip it 180 degrees, so a
        // landscape configuration gives SENSOR_LANDSCAPE.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
    } else {
        // Unlocking also clears FLAG_NOT_TOUCHABLE so the window takes touches again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        lockPortraitIfCompact()
    }
}

fun Activity.lockPortraitIfCompact() {
    requestedOrientation = if (DeviceUtil.isCompactSize(this)) {
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    } else {
        ActivityInfo.SCREEN_ORIENTATION_FULL_USER
    }
}

/**
 * Works on a copy of the given context's configuration, and a null context leaves the activity
 * unchanged. The override must be applied before resources are first used, or the platform throws.
 */
fun Activity.applyCustomConfiguration(context: Context?) {
    context?.resources?.configuration
            ?.let { Configuration(it) }
            ?.apply {
                fontWeightAdjustment = 1
            }
            ?.let { applyOverrideConfiguration(it) }
}

fun FragmentActivity.showDialogFragment(dialogFragmentSupplier: () -> IDialogPlugin) =
        dialogFragmentSupplier().tryShow(this, supportFragmentManager)

// The caller may handle an alertable exception itself by returning true; otherwise the default alert is shown.
fun FragmentActivity.showExceptionError(ex: Throwable, onHandleAlertableException: ((IAlertableException) -> Boolean)? = null) {
    when {
        // note: IAlertableException always handle before IBannerException.
        ex is IAlertableException ->
            if (onHandleAlertableException?.invoke(ex) != true) ex.showAlert(this, supportFragmentManager)
        // Banner exceptions show nothing here, and anything else goes to ErrorUtil.
        ex is IBannerException -> Unit
        else -> ErrorUtil.showError(this, ex)
    }
}

fun ComponentActivity.registerOnBackPressedDispatcher(onBackPressed: () -> Unit) =
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed.invoke()
            }
        })
