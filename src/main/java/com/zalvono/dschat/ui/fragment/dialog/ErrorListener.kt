/*
 * Function object forwarding each received Throwable to the fragment's onError unchanged.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class ErrorListener(
    private val fragment: CreateVoteDialogFragment
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        fragment.onError(it)
    }
}
