/*
 * Function object that calls onPostUnsubscribeSent on the bound fragment when invoked.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class OnPostActionUnsubscribe(
    private val receiver: CommentDialogFragment
) : () -> Unit {
    override fun invoke() = receiver.onPostUnsubscribeSent()
}
