/*
 * Function object that, when invoked, calls onPostSubscribeSent on the held fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

private class OnPostSubscribeSentAction(
    private val receiver: ChannelFragment
) : () -> Unit {

    override fun invoke() {
        receiver.onPostSubscribeSent()
    }
}
