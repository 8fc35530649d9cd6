/*
 * Function object that, when invoked, calls viewChannelFromAdapter on the held fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

private class ScrollToLatestPostCallback(private val fragment: ChannelFragment) : () -> Unit {

    override fun invoke() {
        fragment.viewChannelFromAdapter()
    }
}
