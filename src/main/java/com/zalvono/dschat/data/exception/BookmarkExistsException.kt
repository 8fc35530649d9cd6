/*
 * A single shared exception instance that tells the user a bookmark already exists, using a dialog
 * that has only an OK button.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

/**
 * Exception for a bookmark that already exists
 */
data object BookmarkExistsException: RuntimeException("Bookmark exists"), IAlertableException {
    /**
     * The dialog is built fresh on every call, and showing it is delegated to tryShow with the
     * given activity and fragment manager.
     */
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity)
            .setMessage(R.string.alert_bookmark_exists_message)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
