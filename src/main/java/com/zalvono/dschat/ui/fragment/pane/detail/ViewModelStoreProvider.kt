/*
 * Returns the ViewModelStore of a lazily resolved owner, which forces the lazy on the first
 * invocation.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProvider(
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
