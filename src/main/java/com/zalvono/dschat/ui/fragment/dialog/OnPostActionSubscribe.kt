/*
 * Function object that calls onPostSubscribeSent on the bound fragment when invoked.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class OnPostActionSubscribe(
    private val receiver: CommentDialogFragment
) : () -> Unit {
    override fun invoke() = receiver.onPostSubscribeSent()
}
