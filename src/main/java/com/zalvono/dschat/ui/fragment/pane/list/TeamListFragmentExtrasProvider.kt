/*
 * Supplies CreationExtras: those from extrasProducer when it gives a non-null value, else the
 * owner's defaults, else Empty. The lazy owner is resolved only when extrasProducer is absent or
 * returns null.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class TeamListFragmentExtrasProvider(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
