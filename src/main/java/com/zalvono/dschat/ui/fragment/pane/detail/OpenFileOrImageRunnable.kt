/*
 * Runnable that asks the adapter to toggle the file or image of one post, using the fragment's
 * RecyclerView. It does so only while the owner's lifecycle is at least CREATED and the fragment's
 * _isOpenFile flag is set.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter

private class OpenFileOrImageRunnable(
    private val owner: LifecycleOwner,
    private val fragment: ChannelFragment,
    private val adapter: ChannelAdapter,
    private val postId: Long
) : Runnable {
    override fun run() {
        if (owner.lifecycle.currentState >= Lifecycle.State.CREATED
            && fragment._isOpenFile
        ) {
            val recyclerView = fragment._binding.recyclerView
            // A true result from tryToggleOpenFileOrImage clears the flag, so later runs do
            // nothing, while false leaves it set for another attempt.
            fragment._isOpenFile =
                adapter.tryToggleOpenFileOrImage(postId, recyclerView).not()
        }
    }
}
