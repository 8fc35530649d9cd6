/*
 * Forwards each invocation to ownerProducer and returns its ViewModelStoreOwner without storing
 * the result.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelOwnerProducerAlt(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
