/*
 * When invoked, calls onPostSubscribeSent on the bound fragment, the same target as
 * OnPostActionSubscribe.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class SetToolbarSubscribe(
    private val receiver: CommentDialogFragment
) : () -> Unit {
    override fun invoke() = receiver.onPostSubscribeSent()
}
