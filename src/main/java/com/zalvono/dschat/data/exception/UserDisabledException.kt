/*
 * Signals that a chat user is disabled and carries that user's entity. It can show a
 * non-cancelable dialog whose single button is labelled Logout and tagged ERROR_LOGOUT.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data class UserDisabledException(val user: ChatUserEntity) : RuntimeException("User is disabled"), IActivityAlertableException {
    /**
     * The dialog below is built with this same code; this class itself performs no logout, and the
     * button only tags the result with ERROR_LOGOUT.
     */
    override fun getRequestCode(): AlertRequestCode = AlertRequestCode.ERROR_LOGOUT

    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // Shown on the activity's own fragment manager, not the one passed in
        AlertDialogFragment.Builder(activity, getRequestCode())
            .setTitle(R.string.error)
            .setMessage(R.string.error_user_is_disabled)
            .setPositiveButton(R.string.logout)
            .setCancelable(false)
            .build()
            .tryShow(activity, activity.supportFragmentManager)
    }
}
