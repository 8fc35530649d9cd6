/*
 * Error for having no free meeting slot, created fresh on each throw. Its alert offers continue
 * and cancel buttons and is shown through the caller's fragmentManager.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

class MeetReachMeetingLimitException : RuntimeException("Meet no available slot"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // The request code is passed straight in, because this class has no getRequestCode to
        // supply it.
        AlertDialogFragment.Builder(activity, AlertRequestCode.MEET_REACH_MEETING_LIMIT)
            .setTitle(R.string.session_limit_exceeded_title)
            .setMessage(R.string.session_limit_exceeded_message)
            .setCanceledOnTouchOutside(false)
            .setPositiveButton(R.string.btn_continue)
            .setNegativeButton(android.R.string.cancel)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
