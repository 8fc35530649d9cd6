/*
 * Picks the ViewModel factory: the owner's default factory when the owner supplies one, otherwise
 * the fragment's own default factory.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

private class CommentDialogFragmentViewModelFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return (if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelProviderFactory
        } else {
            // null sends the elvis to the fragment's factory, for example when the owner is only a
            // ViewModelStoreOwner.
            null
        }) ?: fragment.defaultViewModelProviderFactory
    }
}
