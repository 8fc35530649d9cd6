/*
 * Delegates to the wrapped producer on each call, so any owner it builds is not cached here.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
