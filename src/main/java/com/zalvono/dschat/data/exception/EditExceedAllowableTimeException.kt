/*
 * A singleton error for editing a message after the allowed time. It shows an alert with a title,
 * an explanation and an OK button.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

/**
 * Edit message exceed allowable time.
 */
data object EditExceedAllowableTimeException :
    RuntimeException("Edit exceeded allowable time"),
    IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // The builder gets no request code here, and touching outside the dialog is set not to
        // dismiss it.
        AlertDialogFragment.Builder(activity)
            .setTitle(R.string.edit_message_failed)
            .setMessage(R.string.message_edit_time_expired)
            .setPositiveButton(android.R.string.ok)
            .setCanceledOnTouchOutside(false)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
