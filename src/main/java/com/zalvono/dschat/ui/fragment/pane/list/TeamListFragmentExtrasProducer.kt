package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TeamListFragmentExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    /**
     * The produced [CreationExtras], otherwise the owner's default extras, or
     * [CreationExtras.Empty] if there are none
     */
    override fun invoke(): CreationExtras {
        // A producer that returns null falls back just like a missing producer: owner's defaults
        // first, then Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
