/*
 * A singleton error for editing a scheduled message that does not exist. showAlert builds a titled
 * dialog with only an OK button and no request code, and shows it through the given fragment
 * manager.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

/**
 * Edit schedule message not exists.
 */
object EditSchedulePostNotExistsException :
    RuntimeException("Edit schedule not exists"),
    IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // The builder's default cancel behaviour applies here.
        AlertDialogFragment.Builder(activity)
            .setTitle(R.string.edit_not_exist_schedule_message_title)
            .setMessage(R.string.edit_not_exist_schedule_message_desc)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
