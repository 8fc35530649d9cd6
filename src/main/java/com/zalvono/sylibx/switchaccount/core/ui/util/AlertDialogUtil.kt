/*
 * Shows a non-cancelable confirmation dialog for logging out and removing an account record, and
 * runs the caller's callback only when the remove button is tapped.
 */
package com.zalvono.sylibx.switchaccount.core.ui.util

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.switchaccount.core.R

object AlertDialogUtil {
    fun showConfirmRemoveRecordAlertDialog(activity: AppCompatActivity, confirmCallBack: () -> Unit
    ) {
        // Cancel has a null listener, so it only dismisses the dialog and never calls
        // confirmCallBack.
        AlertDialog.Builder(activity)
                .setTitle(R.string.str_logout_and_remove_title)
                .setMessage(R.string.str_logout_and_remove_desc)
                .setPositiveButton(R.string.str_remove_account) { _, _ -> confirmCallBack() }
                .setNegativeButton(R.string.str_cancel, null)
                .setCancelable(false)
                .show()
    }
}
