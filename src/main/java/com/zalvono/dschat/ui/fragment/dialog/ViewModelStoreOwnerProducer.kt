/*
 * Casts whatever ownerProducer returns to ViewModelStoreOwner, throwing when the result is null or
 * not an owner.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
