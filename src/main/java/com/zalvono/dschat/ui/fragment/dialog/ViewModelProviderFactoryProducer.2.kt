/*
 * Picks the ViewModelProvider.Factory: the lazily resolved store owner's default factory when it
 * provides one, otherwise the fragment's own default factory. Reading ownerDelegate here resolves
 * the owner if not yet done.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelProviderFactoryProducer(private val thisViewModels: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = ownerDelegate.value.let {
        if (it is HasDefaultViewModelProviderFactory) {
            it.defaultViewModelProviderFactory
        } else {
            null
        }
    } ?: thisViewModels.defaultViewModelProviderFactory
}
