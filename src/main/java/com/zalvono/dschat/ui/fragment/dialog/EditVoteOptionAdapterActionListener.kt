/*
 * Function object passing each EditVoteOptionAdapter.Action it receives unchanged to the
 * fragment's setRecyclerViewAction, with no handling of its own.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.adapter.recycler.EditVoteOptionAdapter

internal class EditVoteOptionAdapterActionListener(
    private val fragment: CreateVoteDialogFragment
) : (EditVoteOptionAdapter.Action) -> Unit {
    override fun invoke(action: EditVoteOptionAdapter.Action) {
        fragment.setRecyclerViewAction(action)
    }
}
