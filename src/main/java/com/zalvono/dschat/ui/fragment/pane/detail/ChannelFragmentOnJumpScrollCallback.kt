/*
 * A no-argument function whose invoke does nothing at all.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

private class ChannelFragmentOnJumpScrollCallback: () -> Unit {

    override fun invoke() {
    }
}
