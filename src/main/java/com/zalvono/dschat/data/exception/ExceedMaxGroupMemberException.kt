/*
 * Reports that a group would go over its member limit, with one subtype for creating a group and
 * one for inviting members. Each subtype fixes the dialog title, and the shared showAlert puts the
 * limit into the message.
 */
package com.zalvono.dschat.data.exception

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.zalvono.dschat.R
import com.zalvono.dschat.util.alert.AlertDialogFragment

sealed class ExceedMaxGroupMemberException private constructor(
    open val limit: Int,
    @StringRes private val _titleRes: Int
) : RuntimeException("Exceed max group member"), IAlertableException {
    override fun showAlert(activity: FragmentActivity, fragmentManager: FragmentManager) {
        // With a limit of 50, the message is the resource text with 50 filled in as its argument.
        val message = activity.getString(R.string.group_conversation_members_up_to_limit, limit)
        AlertDialogFragment.Builder(activity)
            .setTitle(_titleRes)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, fragmentManager)
    }

    data class Create(override val limit: Int) :
        ExceedMaxGroupMemberException(limit, R.string.unable_to_new_group_conversation)

    data class Invite(override val limit: Int) :
        ExceedMaxGroupMemberException(limit, R.string.unable_to_add_members)
}
