/*
 * Defines a closed set of upload failures, each showing its own alert dialog, and all sharing the
 * fixed message "Upload file exception". Each subclass starts an AlertDialogFragment builder with
 * its own request code, title and message. It then ends the chain with the shared showOkDialog
 * extension, which adds the OK button, builds the dialog and shows it on the given fragment
 * manager. Every variant except Network also turns off cancel-on-touch-outside.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.CommonUnits
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

sealed class UploadFileException : RuntimeException("Upload file exception"), IAlertableException {

    data class FileSizeExceed(val sizeLimit: Long) : UploadFileException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // Long division truncates toward zero, so a sizeLimit of 2.5 times MB_UNIT shows 2 in
            // the message, and any limit under one MB_UNIT shows 0.
            val sizeLimitMb = sizeLimit / CommonUnits.MB_UNIT
            val alertMessage = activity.getString(R.string.error_file_size_exceed_mb, sizeLimitMb)

            AlertDialogFragment.Builder(activity, AlertRequestCode.UPLOAD_FILE_SIZE_LIMIT_EXCEED)
                .setTitle(R.string.file_upload_failed)
                .setMessage(alertMessage)
                .setCanceledOnTouchOutside(false)
                .showOkDialog(activity, fragmentManager)
        }
    }

    /**
     * This is the only variant that does not call setCanceledOnTouchOutside, so it keeps whatever
     * the builder uses by default.
     */
    data object Network : UploadFileException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity, AlertRequestCode.UPLOAD_NO_NETWORK)
                .setTitle(R.string.file_upload_failed)
                .setMessage(R.string.file_upload_failed_network_error)
                .showOkDialog(activity, fragmentManager)
        }
    }

    data object NoPermission : UploadFileException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity, AlertRequestCode.UPLOAD_NO_PERMISSION)
                .setTitle(R.string.alert_upload_permission_denied_title)
                .setMessage(R.string.alert_upload_permission_denied_desc)
                .setCanceledOnTouchOutside(false)
                .showOkDialog(activity, fragmentManager)
        }
    }

    data object FileSizeEmpty : UploadFileException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity, AlertRequestCode.UPLOAD_FILE_SIZE_EMPTY)
                .setTitle(R.string.file_upload_failed)
                .setMessage(R.string.error_file_size_empty)
                .setCanceledOnTouchOutside(false)
                .showOkDialog(activity, fragmentManager)
        }
    }

    data object ExceedMaxCountLimit : UploadFileException() {
        // Hard-coded maximum file count.
        private const val COUNT_LIMIT = 10

        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // The number in the message comes only from COUNT_LIMIT; nothing in this object checks
            // an actual file count against it.
            val alertMessage = activity.getString(R.string.exceed_upload_file_count_limit, COUNT_LIMIT)

            AlertDialogFragment.Builder(activity, AlertRequestCode.UPLOAD_FILE_EXCEED_MAX_COUNT_LIMIT)
                .setTitle(R.string.add_attachments_failed)
                .setMessage(alertMessage)
                .setCanceledOnTouchOutside(false)
                .showOkDialog(activity, fragmentManager)
        }
    }

    /**
     * The nested subclasses can call this because they extend this class. It must come last in
     * each chain, because it adds the OK button and then builds and shows the dialog.
     */
    protected fun AlertDialogFragment.Builder.showOkDialog(activity: FragmentActivity, fragmentManager: FragmentManager) {
        this.setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
