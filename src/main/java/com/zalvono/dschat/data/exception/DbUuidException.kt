/*
 * Raised when a stored uuid differs from a new one, which may be null. It shows an error dialog
 * that cannot be cancelled and whose only button is logout.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data class DbUuidException(val oldUuid: String, val newUuid: String?) :
    RuntimeException("Uuid changed from $oldUuid to $newUuid"), IActivityAlertableException {
    /**
     * The builder receives this code, which tags the dialog's result as ERROR_LOGOUT.
     */
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.ERROR_LOGOUT

    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity, getRequestCode())
            .setTitle(R.string.error)
            .setMessage(R.string.session_expired_login_again)
            .setPositiveButton(R.string.logout)
            .setCancelable(false)
            .build()
            .tryShow(activity, activity.supportFragmentManager)
    }
}
