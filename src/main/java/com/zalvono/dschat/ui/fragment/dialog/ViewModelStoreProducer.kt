/*
 * Returns the ViewModelStore of the lazily resolved owner, forcing that owner on the first
 * invocation.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val owner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
