/*
 * Function object forwarding each received editable flag to the fragment's onIsEditableRetrieved
 * unchanged.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class IsEditableListener(
    private val fragment: CreateVoteDialogFragment
) : (Boolean) -> Unit {
    override fun invoke(isEditable: Boolean) {
        fragment.onIsEditableRetrieved(isEditable)
    }
}
