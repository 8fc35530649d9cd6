/*
 * Singleton for an unavailable preview. It builds an alert keyed by PREVIEW_UNAVAILABLE with its
 * own title, a description and an OK button, and shows it through the fragmentManager passed in,
 * not the activity's own.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

data object PreviewUnavailableException : RuntimeException("Preview is unavailable"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity, AlertRequestCode.PREVIEW_UNAVAILABLE).setTitle(R.string.alert_preview_unavailable_title)
            .setMessage(R.string.alert_preview_unavailable_desc).setPositiveButton(android.R.string.ok).build().tryShow(activity, fragmentManager)
    }
}
