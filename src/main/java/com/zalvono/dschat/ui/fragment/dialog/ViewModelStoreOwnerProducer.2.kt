/*
 * Casts an untyped owner producer's result to ViewModelStoreOwner, throwing ClassCastException
 * when it is not one.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
