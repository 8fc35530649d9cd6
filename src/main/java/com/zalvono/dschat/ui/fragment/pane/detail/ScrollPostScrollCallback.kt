package com.zalvono.dschat.ui.fragment.pane.detail

/**
 * Performs the same reached-bottom check as JumpPostScrollCallback.
 */
class ScrollPostScrollCallback(private val fragment: ChannelFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.viewChannelWhenReachedBottom(fragment._binding.recyclerView)
    }
}
