/*
 * Function object that, when invoked, calls onPostUnsubscribeSent on the held fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

private class OnPostUnsubscribeSentAction(
    private val receiver: ChannelFragment
) : () -> Unit {

    override fun invoke() {
        receiver.onPostUnsubscribeSent()
    }
}
