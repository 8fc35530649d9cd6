/*
 * Reports that leaving a team or channel did not fully take effect because of group membership.
 * Each of the four subclasses fixes a title resource, a message resource and a reason text. The
 * shared showAlert presents these in an OK-only dialog. Callers tell the cases apart by subclass,
 * since the reason texts repeat.
 */
package com.zalvono.dschat.data.exception

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

/**
 * Exception for leaving a team or channel that persists due to group membership
 */
sealed class CannotLeaveException(
    private val titleRes: Int,
    private val messageRes: Int,
    reason: String?
) : RuntimeException(reason), IAlertableException {

    /**
     * Touching outside does not close this dialog, unlike the bookmark alert, which leaves that
     * setting untouched.
     */
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        AlertDialogFragment.Builder(activity)
            .setTitle(titleRes)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok)
            .setCanceledOnTouchOutside(false)
            .build()
            .tryShow(activity, fragmentManager)
    }

    /**
     * The Persists subclasses share one reason text and differ only in their team or channel
     * resources.
     */
    class PersistsTeam : CannotLeaveException(
        titleRes = R.string.alert_leave_team_with_group_title,
        messageRes = R.string.alert_leave_team_with_group_message,
        reason = "Cannot leave: individual membership removed but group membership persists"
    )

    class PersistsChannel : CannotLeaveException(
        titleRes = R.string.alert_leave_channel_with_group_title,
        messageRes = R.string.alert_leave_channel_with_group_message,
        reason = "Cannot leave: individual membership removed but group membership persists"
    )

    /**
     * The GroupOnly subclasses likewise share one reason text, so the exception message alone
     * cannot show whether a team or a channel was involved.
     */
    class GroupOnlyTeam : CannotLeaveException(
        titleRes = R.string.alert_leave_team_group_only_title,
        messageRes = R.string.alert_leave_team_group_only_message,
        reason = "Cannot leave: group_only membership"
    )

    class GroupOnlyChannel : CannotLeaveException(
        titleRes = R.string.alert_leave_channel_group_only_title,
        messageRes = R.string.alert_leave_channel_group_only_message,
        reason = "Cannot leave: group_only membership"
    )
}
