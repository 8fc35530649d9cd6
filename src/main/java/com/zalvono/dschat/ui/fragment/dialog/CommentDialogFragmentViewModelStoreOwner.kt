/*
 * Turns the untyped owner producer into a ViewModelStoreOwner; the cast throws ClassCastException
 * when the produced object isn't one.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.ViewModelStoreOwner

private class CommentDialogFragmentViewModelStoreOwner(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
