/*
 * Builds and shows the AlertDialogs of the in-app update flow, each taking an `isCurrentLogin`
 * flag that makes the dialog non-cancelable and removes or replaces its cancel button. Caller
 * actions run only from button clicks. For the update-not-available case, `setMessage` chooses the
 * text by comparing the APK's ABIs and minimum SDK with the device through `PackageHelper`. In the
 * generic case it shows a message with a tappable link.
 */
package com.zalvono.sylibx.inappupdate.common.helper

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zalvono.sylibx.inappupdate.common.R
import com.zalvono.sylibx.inappupdate.common.ext.require
import com.zalvono.sylibx.inappupdate.common.model.ApkDownloadInfoVo

internal object InAppUpdateDialogHelper {

    fun showUpdateServerDialog(
        isCurrentLogin: Boolean,
        activity: Activity,
        callBack: () -> Unit
    ) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_update_server_title)
            .setMessage(R.string.dialog_update_server_msg)
            .setCancelable(!isCurrentLogin)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                callBack.invoke()
            }
        // A logged-in user gets no Cancel button and cannot cancel the dialog, so OK is the only
        // way to close it.
        if (!isCurrentLogin) {
            dialog.setNegativeButton(R.string.str_cancel, null)
        }
        dialog.show()
    }

    fun showStartImmediateUpdateDialog(
        isCurrentLogin: Boolean,
        activity: Activity,
        updateCallBack: () -> Unit,
        logoutCallBack: (() -> Unit)?,
    ) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_update_client_title)
            .setMessage(R.string.dialog_update_client_message)
            .setCancelable(!isCurrentLogin)
            .setPositiveButton(R.string.str_ok) { _, _ ->
                updateCallBack.invoke()
            }
        // When logged in, the second button logs out rather than dismissing, so the user must
        // either update or log out.
        if (isCurrentLogin) {
            dialog.setNegativeButton(R.string.str_logout) { _, _ ->
                logoutCallBack?.invoke()
            }
        } else {
            dialog.setNegativeButton(R.string.str_cancel, null)
        }
        dialog.show()
    }

    fun showImmediateUpdateNotAvailableDialog(
        isCurrentLogin: Boolean,
        activity: Activity,
        apkDownloadInfoVo: ApkDownloadInfoVo?,
        logoutCallBack: (() -> Unit)?,
    ) {
        AlertDialog.Builder(activity)
            .apply {
                // The message is chosen and set on the builder before `create()`, since the
                // dialog's text comes from the builder.
                setMessage(apkDownloadInfoVo, this, activity)
                if (isCurrentLogin) {
                    setPositiveButton(R.string.str_logout) { _, _ ->
                        logoutCallBack?.invoke()
                    }
                } else {
                    setPositiveButton(R.string.str_ok, null)
                }
                setTitle(R.string.dialog_update_client_title)
                setCancelable(!isCurrentLogin)
            }.create()
            .apply {
                // The message TextView is only looked up once the dialog is showing. Without
                // `LinkMovementMethod`, the `URLSpan` added in `getUpdateClientSpannableString`
                // would not respond to taps.
                setOnShowListener {
                    findViewById<TextView>(android.R.id.message)?.movementMethod =
                        LinkMovementMethod.getInstance()
                }
            }
            .show()
    }

    fun showAppDownloadCompleteDialog(
        isCurrentLogin: Boolean,
        activity: Activity,
    ) {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.dialog_update_complete_title)
            .setMessage(R.string.dialog_update_complete_msg)
            .setCancelable(!isCurrentLogin)
        // When logged in, this dialog has no buttons and cannot be cancelled, so the user cannot
        // close it.
        if (!isCurrentLogin) {
            dialog.setPositiveButton(R.string.str_ok, null)
        }
        dialog.show()
    }

    private fun setMessage(
        apkDownloadInfoVo: ApkDownloadInfoVo?,
        builder: AlertDialog.Builder,
        activity: Activity,
    ) {
        // Order matters: a null info falls back to the generic text, and an ABI mismatch is
        // reported ahead of a too-low SDK when both hold.
        val messageId: Int = when {
            apkDownloadInfoVo == null -> R.string.dialog_update_client_msg_other
            isApkNotSupportDevice(apkDownloadInfoVo) -> R.string.dialog_update_client_msg_not_support_device
            isMinSDKOverDevice(apkDownloadInfoVo) -> R.string.dialog_update_client_msg_below_minsdk
            else -> R.string.dialog_update_client_msg_other
        }
        // Only the generic message carries the website link; the device-specific messages are
        // plain string resources.
        if (messageId == R.string.dialog_update_client_msg_other) {
            builder.setMessage(getUpdateClientSpannableString(activity, messageId))
        } else {
            builder.setMessage(messageId)
        }
    }

    private fun getUpdateClientSpannableString(activity: Activity, messageId: Int): SpannableString {
        val url = activity.getString(R.string.official_website)
        // The `{0}` placeholder becomes the website text. The span covers its first occurrence,
        // e.g. a 10-character URL found at index 6 spans 6 to 16. The span opens the download
        // link, not the displayed text.
        val text = activity.getString(messageId).replace("{0}", url)
        val start = text.indexOf(url)
        val end = start + url.length
        val updateUrl = activity.getString(R.string.appupdate_download_link)
        val spanString = SpannableString(text)
        spanString.setSpan(URLSpan(updateUrl), start, end, SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanString
    }

    private fun isApkNotSupportDevice(apkDownloadInfoVo: ApkDownloadInfoVo): Boolean {
        val apkInfo = apkDownloadInfoVo.apkInfo
        // A missing ABI list counts as supported, so the check never blocks on absent data.
        return if (apkInfo?.abi == null) {
            false
        } else {
            // The device is unsupported only when none of its ABIs appear in the APK's list.
            val intersect = PackageHelper.getSupportABIs().intersect(apkInfo.abi.require())
            intersect.isEmpty()
        }
    }

    private fun isMinSDKOverDevice(apkDownloadInfoVo: ApkDownloadInfoVo): Boolean {
        val apkInfo = apkDownloadInfoVo.apkInfo
        // A missing `minSDK` means no minimum, so this check returns false.
        return if (apkInfo?.minSDK == null) {
            false
        } else {
            // For example, a device on SDK 28 with an APK `minSDK` of 30 gives 28 < 30, so the
            // result is true.
            PackageHelper.getDeviceSDK() < apkInfo.minSDK.require()
        }
    }

}
