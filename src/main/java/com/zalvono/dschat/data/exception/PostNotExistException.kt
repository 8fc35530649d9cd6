/*
 * Singleton for a post that does not exist. Its alert uses the generic error title, a not-found
 * message, one OK button and POST_NOT_EXISTS, and it is shown through the caller's
 * fragmentManager.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data object PostNotExistException : RuntimeException("Post is not exists"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity, AlertRequestCode.POST_NOT_EXISTS)
            .setTitle(R.string.error)
            .setMessage(R.string.error_post_not_found)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }
}
