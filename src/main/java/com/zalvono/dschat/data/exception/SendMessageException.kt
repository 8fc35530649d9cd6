/*
 * Describes why sending a message failed, as a sealed RuntimeException whose private constructor
 * means only the nested cases can supply the message text. The three permission cases also
 * implement IAlertableException, and each builds a one-button OK dialog with its own title and
 * message before handing it to tryShow. FileInvalid has no alert and instead carries the IDs of
 * the rejected files for the caller to act on.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

sealed class SendMessageException private constructor(message: String) : RuntimeException(message) {

    /**
     * This is the only case with data; as a data class, two instances are equal when their ID
     * lists are equal, and it cannot be shown through showAlert.
     */
    data class FileInvalid(val invalidFileIdList: List<String>) : SendMessageException("File invalid when sending message")

    /**
     * Uses the generic error title, unlike the two send-failed cases below.
     */
    data object NoPermission : SendMessageException("No permission to send message"), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity)
                .setTitle(R.string.error)
                .setMessage(R.string.no_permission_message)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, fragmentManager)
        }
    }

    /**
     * Shares its title with NoUploadFilePermission and differs only in the message about send
     * permission.
     */
    data object NoSendPermission : SendMessageException("No send permission to send message"), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity)
                .setTitle(R.string.send_failed)
                .setMessage(R.string.send_failed_send_message_perm)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, fragmentManager)
        }
    }

    /**
     * Same dialog shape as NoSendPermission, but with the message for the missing file-upload
     * permission.
     */
    data object NoUploadFilePermission : SendMessageException("No upload file permission to send message"), IAlertableException {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            AlertDialogFragment.Builder(activity)
                .setTitle(R.string.send_failed)
                .setMessage(R.string.alert_send_failed_upload_file_perm)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, fragmentManager)
        }
    }
}
