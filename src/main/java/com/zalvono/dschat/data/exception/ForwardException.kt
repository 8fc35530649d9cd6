/*
 * Describes the ways that forwarding a message can fail, and each subtype chooses its own alert
 * text and request code. All subtypes go through showAlertByMessage, which builds a dialog that
 * cannot be cancelled and is titled as a forward failure. Only PartialUnableSend offers to
 * continue: it pairs a continue button with cancel and tags the result as partially succeeded.
 */
package com.zalvono.dschat.data.exception

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getQuantityString
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode

sealed class ForwardException private constructor() :
    RuntimeException("Forward exception"),
    IAlertableException {
    /**
     * The alert text says forwarding failed in all channels, and the result is tagged
     * FORWARD_FAILED.
     */
    data object AllUnableSend : ForwardException() {

        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.unable_to_forward_in_all_channels)
            showAlertByMessage(activity, fragmentManager, message, AlertRequestCode.FORWARD_FAILED)
        }
    }

    /**
     * nonFailedChannelIdList keeps the ids of channels that did not fail. failedCount picks the
     * plural form and also supplies its number.
     */
    data class PartialUnableSend(
        val nonFailedChannelIdList: List<Int>,
        private val failedCount: Int
    ) : ForwardException() {
        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            // With a failedCount of 3, the plural form for 3 is chosen and 3 is also the format
            // argument.
            val message = activity.getQuantityString(
                R.plurals.unable_to_forward_in_channels,
                failedCount,
                failedCount
            )
            showAlertByMessage(
                activity, fragmentManager,
                message, AlertRequestCode.FORWARD_PARTIAL_SUCCEED,
                isPartial = true
            )
        }
    }

    /**
     * This follows the same flow as AllUnableSend but uses a message for a single channel.
     */
    data object SingleUnableSend : ForwardException() {

        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.unable_to_forward_in_channel)
            showAlertByMessage(activity, fragmentManager, message, AlertRequestCode.FORWARD_FAILED)
        }
    }

    data object NoPermission : ForwardException() {

        override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
            val message = activity.getString(R.string.no_permission_message)
            showAlertByMessage(activity, fragmentManager, message, AlertRequestCode.FORWARD_FAILED)
        }
    }

    protected fun showAlertByMessage(
        activity: Activity,
        fragmentManager: FragmentManager,
        message: String,
        requestCode: AlertRequestCode,
        isPartial: Boolean = false
    ) {
        AlertDialogFragment.Builder(activity, requestCode)
            .setCancelable(false)
            .setTitle(R.string.unable_to_forward_title)
            .setMessage(message).apply {
                // The partial case gets a continue and cancel pair, and every other case gets a
                // single OK button.
                if (isPartial) {
                    setPositiveButton(R.string.continue_forward)
                    setNegativeButton(android.R.string.cancel)
                } else {
                    setPositiveButton(android.R.string.ok)
                }
            }
            .build()
            .tryShow(activity, fragmentManager)
    }
}
