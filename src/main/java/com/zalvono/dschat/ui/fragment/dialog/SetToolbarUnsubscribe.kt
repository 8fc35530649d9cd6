/*
 * When invoked, calls onPostUnsubscribeSent on the bound fragment, the same target as
 * OnPostActionUnsubscribe.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class SetToolbarUnsubscribe(
    private val receiver: CommentDialogFragment
) : () -> Unit {
    override fun invoke() = receiver.onPostUnsubscribeSent()
}
