/*
 * Turns a throwable into a user-facing message and shows it in an alert dialog with one OK button
 * on the given activity. Known exception types get a string resource, and any other throwable
 * falls back to its own localized message.
 */
package com.zalvono.dschat.util

import androidx.fragment.app.FragmentActivity
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.FileLimitException
import com.zalvono.dschat.util.alert.AlertDialogFragment
import java.io.FileNotFoundException
import javax.net.ssl.SSLException

object ErrorUtil {

    @Suppress("DEPRECATION")
    @Deprecated(message = "Separate exceptions to IAlertableException to show error message")
    fun showError(activity: FragmentActivity?, e: Throwable?) {
        // With no activity or no throwable there is nothing to show, so the call returns quietly.
        if (activity == null || e == null) return

        // An ApiException prefers its resource id and falls back to its own message. A
        // FileLimitException's limit is divided by 1024 twice to give the megabyte figure for the
        // string. The trailing ?: "" keeps the dialog message non-null.
        val errorMessage = when (e) {
            is ApiException -> {
                e.resId?.let {
                    activity.getString(it)
                } ?: e.localizedMessage
            }
            is SSLException -> activity.getString(R.string.error_ssl)
            is FileLimitException -> activity.getString(R.string.error_file_size_exceed_mb, e.limit / 1024 / 1024)
            is FileNotFoundException -> activity.getString(R.string.error_file_not_found)
            else -> e.localizedMessage
        } ?: ""
        // The dialog is built inside run, and the result is shown through tryShow with the
        // activity's support fragment manager.
        AlertDialogFragment.Builder(activity).run {
            setTitle(R.string.error)
            setMessage(errorMessage)
            setPositiveButton(android.R.string.ok)
            build()
        }.tryShow(activity, activity.supportFragmentManager)
    }
}
