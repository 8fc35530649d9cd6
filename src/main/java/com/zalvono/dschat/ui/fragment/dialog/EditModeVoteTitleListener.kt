/*
 * Function object passing each received title unchanged to the fragment's
 * onEditModeVoteTitleRetrieved.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class EditModeVoteTitleListener(
    private val fragment: CreateVoteDialogFragment
) : (CharSequence) -> Unit {
    override fun invoke(title: CharSequence) {
        fragment.onEditModeVoteTitleRetrieved(title)
    }
}
