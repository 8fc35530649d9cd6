/*
 * Singleton for a user who is not in the needed channel or chat. Its alert pairs the generic error
 * title with an explanatory message and one OK button.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data object NotInChannelOrChatException : RuntimeException("Not in channel or chat"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // Shown through the caller's fragmentManager, not the activity's own manager.
        AlertDialogFragment.Builder(activity, AlertRequestCode.NOT_IN_CHANNEL_OR_CHAT)
            .setTitle(R.string.error)
            .setMessage(R.string.error_user_not_in_chat_or_channel)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
