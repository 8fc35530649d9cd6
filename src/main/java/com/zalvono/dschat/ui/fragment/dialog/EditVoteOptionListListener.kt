/*
 * Function object passing each received list of EditVoteOption unchanged to the fragment's
 * onEditVoteOptionListRetrieved, without copying or filtering it.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.state.post.vote.EditVoteOption

internal class EditVoteOptionListListener(
    private val fragment: CreateVoteDialogFragment
) : (List<EditVoteOption>) -> Unit {
    override fun invoke(list: List<EditVoteOption>) {
        fragment.onEditVoteOptionListRetrieved(list)
    }
}
