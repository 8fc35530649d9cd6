/*
 * A singleton runtime exception for a thread that no longer exists, which can present itself as an
 * alert dialog through IAlertableException.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data object ThreadDeletedException : RuntimeException("Thread already deleted"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // The dialog has one OK button, carries the THREAD_BEEN_DELETED request code and is shown
        // on the fragment manager the caller passes in.
        AlertDialogFragment.Builder(activity, AlertRequestCode.THREAD_BEEN_DELETED)
            .setTitle(R.string.thread_not_found)
            .setMessage(R.string.str_failed_comments_are_deleted)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
