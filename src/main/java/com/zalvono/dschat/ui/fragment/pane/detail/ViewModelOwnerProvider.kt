/*
 * Adapts an untyped owner producer into a provider of ViewModelStoreOwner.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
        private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // A null result, or one that is not an owner, throws on the cast.
        return ownerProducer() as ViewModelStoreOwner
    }
}
