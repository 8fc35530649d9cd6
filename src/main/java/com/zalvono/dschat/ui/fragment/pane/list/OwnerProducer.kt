/*
 * Calls an untyped owner producer and casts its result to ViewModelStoreOwner, throwing if the
 * result is null or not an owner.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
        private val ownerProducer: (() -> Any?)
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
