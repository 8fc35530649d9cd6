/*
 * Function object passing each CreateVoteViewModel.EditState it receives unchanged to the
 * fragment's onEditStateRetrieved, with no logic of its own.
 */
package com.zalvono.dschat.ui.fragment.dialog

import com.zalvono.dschat.ui.viewmodel.CreateVoteViewModel

internal class EditStateRetrievedListener(
    private val fragment: CreateVoteDialogFragment
) : (CreateVoteViewModel.EditState) -> Unit {
    override fun invoke(editState: CreateVoteViewModel.EditState) {
        fragment.onEditStateRetrieved(editState)
    }
}
