/*
 * Runnable that asks the adapter to toggle the file or image of postId while the fragment's
 * pending open flag is set. It clears the flag once that succeeds.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter

internal class OpenFileOrImageRunnable(
    private val owner: LifecycleOwner,
    private val fragment: CommentDialogFragment,
    private val adapter: CommentAdapter,
    private val postId: Long
) : Runnable {
    override fun run() {
        // The lifecycle is below CREATED when it is INITIALIZED or DESTROYED; it returns early
        // then.
        if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) return
        if (!fragment._isOpenFile) return
        val recyclerView = fragment._binding.recyclerView
        // The flag is cleared only on success, so a failed attempt leaves it set for a later run.
        if (adapter.tryToggleOpenFileOrImage(postId, recyclerView)) {
            fragment._isOpenFile = false
        }
    }
}
