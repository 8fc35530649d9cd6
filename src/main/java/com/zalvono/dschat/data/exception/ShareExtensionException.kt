/*
 * Describes failures while sharing content to channels, as a sealed RuntimeException whose every
 * case shows an alert. Most cases build a message string and pass it to showUnableShareAlert,
 * which makes a non-cancelable dialog with the shared title. That helper then picks either the
 * OK-only button set or the continue/cancel pair. Both paths end in showDialog, which builds the
 * dialog and calls tryShow. ExceedLimit and UploadAllFailed skip the helper and go straight to
 * showOkDialog with titles of their own, so their dialogs stay cancelable.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.Common
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getQuantityString
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

sealed class ShareExtensionException : RuntimeException("Share extension exception") {

    data object AllUnableSend : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.alert_unable_to_share_in_all_channels)
            showUnableShareAlert(activity, fragmentManager, message, AlertRequestCode.SHARE_FAILED)
        }
    }

    data object SingleUnableSend : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.alert_unable_to_share_in_channel)
            showUnableShareAlert(activity, fragmentManager, message, AlertRequestCode.SHARE_FAILED)
        }
    }

    /**
     * nonFailedChannelIdSet is not read here and travels with the exception for the caller, while
     * _failedCount only feeds the plural message.
     */
    data class PartialUnableSend(
        val nonFailedChannelIdSet: Set<Int>,
        private val _failedCount: Int,
    ) : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // The count is passed twice: first to choose the plural form, then as the format
            // argument, so a count of 3 picks the plural form and prints 3.
            val message = activity.getQuantityString(
                R.plurals.alert_unable_to_share_in_channels,
                _failedCount,
                _failedCount,
            )
            // isPartial true swaps in continue/cancel buttons, and SHARE_PARTIAL_SUCCEED lets the
            // answer be told apart from the SHARE_FAILED alerts.
            showUnableShareAlert(activity, fragmentManager, message, AlertRequestCode.SHARE_PARTIAL_SUCCEED, true)
        }
    }

    data object ExceedLimit : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // The share limit shown to the user comes from Common.MAX_SHARE_COUNT, filled into the
            // description string.
            val message = activity.getString(R.string.alert_share_channel_limit_exceeded_desc, Common.MAX_SHARE_COUNT)
            AlertDialogFragment.Builder(activity)
                .setTitle(R.string.alert_share_channel_limit_exceeded_title)
                .setMessage(message)
                .showOkDialog(activity, fragmentManager)
        }
    }

    data object FileInvalid : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.alert_share_file_unavailable_desc)
            showUnableShareAlert(activity, fragmentManager, message, AlertRequestCode.SHARE_FAILED)
        }
    }

    /**
     * This is a plain object rather than a data object, so its toString is the default class name
     * with a hash.
     */
    object UploadAllFailed : ShareExtensionException(), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity, AlertRequestCode.SHARE_UPLOAD_ALL_FAILED)
                .setTitle(R.string.file_upload_failed)
                .setMessage(R.string.alert_file_upload_failed_in_share)
                .showOkDialog(activity, fragmentManager)
        }
    }

    /**
     * isPartial defaults to false, so all callers except PartialUnableSend get the OK-only dialog;
     * every dialog built here is non-cancelable and carries the given request code.
     */
    protected fun showUnableShareAlert(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        message: String,
        requestCode: AlertRequestCode,
        isPartial: Boolean = false
    ) {
        val builder = AlertDialogFragment.Builder(activity, requestCode)
            .setCancelable(false)
            .setTitle(R.string.alert_unable_to_share_title)
            .setMessage(message)
        if (isPartial) builder.showPartialSendDialog(activity, fragmentManager)
        else builder.showOkDialog(activity, fragmentManager)
    }

    /**
     * Gives the user the choice of continuing the share with the channels that did not fail, or
     * cancelling.
     */
    protected fun AlertDialogFragment.Builder.showPartialSendDialog(
        activity: FragmentActivity,
        fragmentManager: FragmentManager
    ) {
        this.setPositiveButton(R.string.continue_share)
            .setNegativeButton(android.R.string.cancel)
            .showDialog(activity, fragmentManager)
    }

    protected fun AlertDialogFragment.Builder.showOkDialog(
        activity: FragmentActivity,
        fragmentManager: FragmentManager
    ) {
        this.setPositiveButton(android.R.string.ok)
            .showDialog(activity, fragmentManager)
    }

    /**
     * Private, so the nested cases reach it only through showOkDialog or showPartialSendDialog,
     * which first set the buttons.
     */
    private fun AlertDialogFragment.Builder.showDialog(
        activity: FragmentActivity,
        fragmentManager: FragmentManager
    ) {
        this.build()
            .tryShow(activity, fragmentManager)
    }
}
