/*
 * HTTP-login refusal, created fresh on each throw. Its alert offers only a logout button, passes
 * false to setCancelable and is shown on the activity's supportFragmentManager.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

/**
 * Server only supports https login, doesn't support http login.
 */
class NotSupportHttpLoginException : RuntimeException("HTTP login is not supported"), IActivityAlertableException {
    /**
     * Returns ERROR_LOGOUT rather than a code named for this error. showAlert below feeds this
     * same value to the builder.
     */
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.ERROR_LOGOUT

    override fun showAlert(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
    ) {
        AlertDialogFragment
            .Builder(activity, getRequestCode())
            .setTitle(R.string.alert_not_support_http_login_title)
            .setMessage(R.string.alert_not_support_http_login_message)
            .setPositiveButton(R.string.logout)
            .setCancelable(false)
            .build()
            .tryShow(activity, activity.supportFragmentManager)
    }
}
