/*
 * Invoking this callback calls viewChannelWhenReachedBottom on the given fragment's recycler view.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

class ScrollPostScrollCallback(private val fragment: ChannelFragment) : Function0<Unit> {
    override fun invoke() {
        with(fragment) { _binding.recyclerView.viewChannelWhenReachedBottom() }
    }
}
