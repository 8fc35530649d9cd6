/*
 * Models the two ways a reminder post can turn out not to exist when it is edited, as a sealed
 * RuntimeException. Each case implements IAlertableException's showAlert by building its own
 * AlertDialogFragment and handing it to tryShow. SentOrDeleted asks the user whether to create a
 * new reminder, while OriginPostDeleted only informs with an OK button.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

sealed class ReminderPostNotExistsException : RuntimeException("Edit reminder not exists"), IAlertableException {
    data object SentOrDeleted : ReminderPostNotExistsException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // The request code tags this dialog's result so the create-or-cancel answer can be
            // told apart, and setCancelable(false) keeps it from being dismissed without pressing
            // one of the two buttons.
            AlertDialogFragment.Builder(activity, AlertRequestCode.REMINDER_NO_EXISTS_RECREATE)
                .setTitle(R.string.edit_not_exist_reminder_title)
                .setMessage(R.string.edit_not_exist_reminder_confirm)
                .setPositiveButton(R.string.create_new_reminder)
                .setNegativeButton(android.R.string.cancel)
                .setCancelable(false)
                .build()
                .tryShow(activity, fragmentManager)
        }
    }

    data object OriginPostDeleted : ReminderPostNotExistsException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // No request code is passed and the dialog stays cancelable, since there is no choice
            // to report back.
            AlertDialogFragment.Builder(activity)
                .setTitle(R.string.edit_not_exist_reminder_title)
                .setMessage(R.string.edit_not_exist_reminder_desc)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, fragmentManager)
        }
    }
}
