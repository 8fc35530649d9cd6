/*
 * Rx Action that, each time it runs, removes the given system holder's entry from the owner's
 * _viewHolderSubMap.
 */
package com.zalvono.dschat.ui.adapter

import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import io.reactivex.functions.Action

class SystemHolderRemover(
    private val owner: ChannelViewBinderSystemMessageHelper,
    private val holder: ChannelAdapter.SystemHolder,
) : Action {
    override fun run() {
        owner._viewHolderSubMap.remove(holder)
    }
}
