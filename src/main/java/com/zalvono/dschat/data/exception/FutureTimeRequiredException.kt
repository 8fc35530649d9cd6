/*
 * Singleton error for a time that is not in the future. Its alert is an OK-only dialog built from
 * string resources and shown through the fragmentManager the caller passes.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

data object FutureTimeRequiredException : RuntimeException("Future time required exception"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // Unlike the other alerts in this package, this builder gets only the activity and no
        // request code.
        AlertDialogFragment.Builder(activity)
            .setTitle(R.string.time_must_in_future_title)
            .setMessage(R.string.time_must_in_future_message)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
