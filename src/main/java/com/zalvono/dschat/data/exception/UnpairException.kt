/*
 * Wraps a failed unpair as an exception that keeps the original cause and mentions it in the
 * message. It can show a non-cancelable OK/Cancel confirmation dialog tagged with
 * FORCE_PRE_LOGOUT.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data class UnpairException(override val cause: Throwable) : RuntimeException("Unpair failed with $cause"), IActivityAlertableException {
    /**
     * showAlert builds the dialog with this same request code, so the code this method reports
     * always matches the dialog that is shown.
     */
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.FORCE_PRE_LOGOUT

    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // Shown on the activity's own fragment manager, not the one passed in
        AlertDialogFragment.Builder(activity, getRequestCode())
            .setTitle(R.string.error)
            .setMessage(R.string.error_unpair_failed_confirm)
            .setPositiveButton(android.R.string.ok)
            .setNegativeButton(android.R.string.cancel)
            .setCancelable(false)
            .build()
            .tryShow(activity, activity.supportFragmentManager)
    }
}
