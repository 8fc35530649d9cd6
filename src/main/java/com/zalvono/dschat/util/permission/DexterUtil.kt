/*
 * Wraps Dexter permission checks for reading media and for posting notifications, and shows
 * dialogs that either explain a denial or send the user to system settings. For media, access that
 * is already granted runs the action at once, partial user-selected access reports an error, and
 * any other state requests the set for the current API level and then checks the grants again. For
 * notifications, the request is skipped below Android 13, and when a channel is required the
 * message channel is checked after the app permission is granted. Denials go through two helpers
 * that choose between a plain error dialog and a settings dialog, whose intent depends on the
 * PermissionItem.
 */
package com.zalvono.dschat.util.permission

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.BasePermissionListener
import com.karumi.dexter.listener.single.PermissionListener
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.NoExternalStoragePermission
import com.zalvono.dschat.data.local.NotificationHelper
import com.zalvono.dschat.ext.isPermissionGranted
import com.zalvono.dschat.ext.applicationDetailSetting
import com.zalvono.dschat.ext.appNotificationSetting
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.util.LoggerUtil

object DexterUtil {

    private const val TAG = "DexterUtil"

    @JvmStatic
    fun checkPermission(listener: PermissionListener, permission: String, context: Context) {
        Dexter.withContext(context)
            .withPermission(permission)
            .withListener(listener)
            .check()
    }

    @JvmStatic
    fun checkPermissionSet(
        listener: MultiplePermissionsListener,
        permissionSet: Set<String>,
        activity: Activity
    ) {
        Dexter.withContext(activity)
            .withPermissions(permissionSet)
            .withListener(listener)
            .check()
    }

    /**
     * actionOnGranted runs right away when access is already granted, and otherwise from Dexter's
     * callback. Any locationAccessRequest other than None adds ACCESS_MEDIA_LOCATION to the
     * request. The outcome still depends only on the storage set, so denying location does not
     * stop the action.
     */
    @JvmStatic
    @JvmOverloads
    fun checkReadExternalStoragePermission(
        activity: Activity,
        actionOnGranted: () -> Unit,
        locationAccessRequest: LocationAccessRequest = LocationAccessRequest.Optional,
    ) {
        if (isGrantedExternalStoragePermission(activity)) {
            actionOnGranted()
            return
        }

        // On Android 14 and later the user may have granted only selected photos. The full check
        // above fails in that case, and the code reports an error here instead of prompting again.
        if (isGrantedWithPartialPermission(activity)) {
            showNoExternalStoragePermission(activity)
            return
        }

        val permissionSet = setOfNotNull(
            *getExternalStoragePermission().toTypedArray(),
            Manifest.permission.ACCESS_MEDIA_LOCATION.takeIf { locationAccessRequest != LocationAccessRequest.None },
        )

        checkPermissionSet(object : BaseMultiplePermissionsListener() {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                // The code reads the grant state again instead of reading the report, so only the
                // storage permissions decide the result and the optional location permission is
                // ignored.
                if (isGrantedExternalStoragePermission(activity)) actionOnGranted()
                else showNoExternalStoragePermission(activity)
            }
        }, permissionSet, activity)
    }

    private fun showNoExternalStoragePermission(activity: Activity) {
        (activity as? IMvpViewError)?.onError(NoExternalStoragePermission)
    }

    private fun isGrantedExternalStoragePermission(context: Context): Boolean {
        val permissionList = getExternalStoragePermission()

        if (permissionList.isEmpty()) {
            // don't need to check permission when no external storage permission in codebase
            return true
        }

        return permissionList.all { context.isPermissionGranted(it) }
    }

    /**
     * Below API 33 this returns {READ_EXTERNAL_STORAGE}. On API 33 and later it returns
     * {READ_MEDIA_IMAGES, READ_MEDIA_VIDEO}, and both of them must be granted.
     */
    private fun getExternalStoragePermission(): Set<String> = setOfNotNull(
        Manifest.permission.READ_EXTERNAL_STORAGE.takeIf { Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU },
        Manifest.permission.READ_MEDIA_IMAGES.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU },
        Manifest.permission.READ_MEDIA_VIDEO.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU },
    )

    private fun isGrantedWithPartialPermission(context: Context): Boolean {
        // READ_MEDIA_VISUAL_USER_SELECTED exists only from API 34, so on older devices this is
        // always false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            context.isPermissionGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        } else false
    }

    @JvmStatic
    fun checkNotificationPermissionOnDemand(
        onPermissionGranted: () -> Unit,
        activity: Activity,
        isRequiredNotificationChannel: Boolean,
    ) {
        // Below Android 13, posting notifications needs no runtime permission, so the callback
        // runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onPermissionGranted.invoke()
            return
        }
        val onAppNotificationGranted: (PermissionGrantedResponse) -> Unit
        val onAppNotificationDenied: (PermissionDeniedResponse) -> Unit
        // The grant and deny handlers are chosen before the request is made. When a channel is
        // required, a grant also needs the message channel to be enabled, or the channel settings
        // dialog is shown instead.
        if (isRequiredNotificationChannel) {
            onAppNotificationGranted = {
                if (NotificationHelper.isNotificationChannelEnabled(activity)) {
                    onPermissionGranted()
                } else {
                    showDirectToNotificationSettingDialog(
                        activity,
                        PermissionItem.NOTIFICATION_CHANNEL
                    )
                }
            }
            // A permanent denial ends silently here. A denial that is not permanent sends the user
            // to notification settings rather than showing an error.
            onAppNotificationDenied = {
                onIfNotPermanentlyDenied(activity, it, PermissionItem.APP_CHANNEL_NOTIFICATION)
            }
        } else {
            onAppNotificationGranted = {
                onPermissionGranted()
            }
            // When no channel is required, a denial follows the usual rule: a permanent denial
            // shows the settings dialog and any other denial shows the error dialog.
            onAppNotificationDenied = {
                onPermissionDenied(activity, it, PermissionItem.APP_CHANNEL_NOTIFICATION)
            }
        }
        checkPermission(object : BasePermissionListener() {
            override fun onPermissionGranted(response: PermissionGrantedResponse) {
                onAppNotificationGranted.invoke(response)
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                onAppNotificationDenied.invoke(response)
            }
        }, Manifest.permission.POST_NOTIFICATIONS, activity)
    }

    /**
     * The system no longer prompts after a permanent denial, so that case points to settings. For
     * NOTIFICATION_CHANNEL, a denial that is not permanent shows nothing, because that item has no
     * error message.
     */
    @JvmStatic
    fun onPermissionDenied(
        activity: Activity,
        response: PermissionDeniedResponse,
        chatPermission: PermissionItem,
    ) {
        if (response.isPermanentlyDenied) {
            showDirectToSettingDialog(activity, chatPermission)
        } else {
            showNoPermissionDialog(activity, chatPermission)
        }
    }

    private fun onIfNotPermanentlyDenied(
        activity: Activity,
        response: PermissionDeniedResponse,
        chatPermission: PermissionItem,
    ) {
        if (!response.isPermanentlyDenied) {
            showDirectToSettingDialog(activity, chatPermission)
        }
    }

    /**
     * Notification items open notification settings; every other item opens the app's detail
     * settings.
     */
    private fun showDirectToSettingDialog(activity: Activity, chatPermission: PermissionItem) {
        if (chatPermission.isNotificationRelated()) {
            showDirectToNotificationSettingDialog(activity, chatPermission)
        } else {
            showDirectToAppSettingDialog(activity, chatPermission)
        }
    }

    @JvmStatic
    fun showDirectToAppSettingDialog(activity: Activity, chatPermission: PermissionItem) {
        val intent = activity.applicationDetailSetting()
        internalShowDirectToSettingDialog(activity, chatPermission, intent)
    }

    private fun showDirectToNotificationSettingDialog(
        activity: Activity,
        chatPermission: PermissionItem,
    ) {
        // Calls with items that are not about notifications are ignored.
        if (!chatPermission.isNotificationRelated()) return

        val intent = activity.appNotificationSetting()

        // Only NOTIFICATION_CHANNEL changes the intent, turning it into the channel settings
        // screen for msgChannelId. APP_CHANNEL_NOTIFICATION keeps the app-level notification
        // screen.
        if (chatPermission == PermissionItem.NOTIFICATION_CHANNEL) {
            intent.apply {
                action = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_CHANNEL_ID, NotificationHelper.msgChannelId)
            }
        }

        internalShowDirectToSettingDialog(activity, chatPermission, intent)
    }

    /**
     * The dialog body is errorTitleRes, not errorMessageRes. isFinishing is checked both before
     * showing the dialog and on the button press, because the activity can finish while the dialog
     * is open. A missing settings screen is logged rather than thrown.
     */
    private fun internalShowDirectToSettingDialog(
        activity: Activity,
        chatPermission: PermissionItem,
        intent: Intent,
    ) {
        if (activity.isFinishing) return

        MaterialAlertDialogBuilder(activity)
            .setMessage(activity.getString(chatPermission.errorTitleRes))
            .setPositiveButton(R.string.settings) { _, _ ->
                if (!activity.isFinishing) {
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        LoggerUtil.e("startActivity fail ", e)
                    }
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    @JvmStatic
    fun showNoPermissionDialog(activity: Activity, chatPermission: PermissionItem) {
        val errorRes = chatPermission.errorMessageRes
        // Nothing is shown for a finishing activity or for an item without an error message, such
        // as NOTIFICATION_CHANNEL.
        if (activity.isFinishing || errorRes == null) {
            return
        }

        MaterialAlertDialogBuilder(activity)
            .setTitle(R.string.error)
            .setMessage(activity.getString(errorRes))
            .setPositiveButton(R.string.str_ok, null)
            .show()
    }

}
