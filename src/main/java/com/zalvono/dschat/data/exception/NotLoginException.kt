/*
 * Its dialog is keyed by NOT_LOGIN and offers launch-app or cancel buttons, with
 * canceled-on-touch-outside set to false. It is shown on the activity's supportFragmentManager
 * whatever fragmentManager is passed.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

/**
 * Exception for when the user has not logged in yet.
 */
data object NotLoginException : RuntimeException("Not login yet"), IActivityAlertableException {
    /**
     * As a data object, one instance is thrown everywhere, so its stack trace is the one recorded
     * when the object was first created.
     */
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.NOT_LOGIN

    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity, getRequestCode()).setTitle(R.string.error).setMessage(R.string.alert_not_login).setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.action_launch_app).setNegativeButton(android.R.string.cancel).build().tryShow(activity, activity.supportFragmentManager)
    }
}
