/*
 * Function object that calls viewChannelFromAdapterAndSingleThread on the bound fragment when
 * invoked.
 */
package com.zalvono.dschat.ui.fragment.dialog

internal class ScrollToLatestPostAction(
    private val receiver: CommentDialogFragment
) : () -> Unit {
    override fun invoke() = receiver.viewChannelFromAdapterAndSingleThread()
}
