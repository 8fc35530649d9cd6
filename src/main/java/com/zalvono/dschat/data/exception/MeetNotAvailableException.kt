/*
 * Reports that meetings cannot be used because the Meet API is missing or server permission is
 * lacking. The sealed base has a private constructor, so the only cases are the two nested
 * singletons and a when over them is exhaustive. Each case builds a dialog keyed by its own
 * request code and passes false to setCanceledOnTouchOutside. Each shows it on the activity's
 * supportFragmentManager rather than the fragmentManager argument.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

/**
 * Forwards the fixed message to ChatInterceptException with null as its second argument.
 */
sealed class MeetNotAvailableException private constructor(message: String) : ChatInterceptException(message, null), IActivityAlertableException {
    data object NoApi : MeetNotAvailableException("Meet API not available") {
        override fun getRequestCode(): AlertRequestCode = AlertRequestCode.MEET_NO_API
        override fun showAlert(
            activity: FragmentActivity,
            fragmentManager: FragmentManager,
        ) {
            AlertDialogFragment.Builder(activity, getRequestCode())
                .setTitle(R.string.alert_meet_no_api_title)
                .setMessage(R.string.alert_meet_no_api_message)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, activity.supportFragmentManager)
        }
    }

    data object NoPermission : MeetNotAvailableException("No Meet server permission") {
        override fun getRequestCode(): AlertRequestCode = AlertRequestCode.MEET_NO_SERVER_PERMISSION
        override fun showAlert(
            activity: FragmentActivity,
            fragmentManager: FragmentManager,
        ) {
            // Same shape as NoApi; only the request code and the two string resources differ.
            AlertDialogFragment.Builder(activity, getRequestCode())
                .setTitle(R.string.alert_meet_no_server_perm_title)
                .setMessage(R.string.alert_meet_no_server_perm_message)
                .setCanceledOnTouchOutside(false)
                .setPositiveButton(android.R.string.ok)
                .build()
                .tryShow(activity, activity.supportFragmentManager)
        }
    }
}
