/*
 * Chooses creation extras for a ViewModel: a non-null result from the optional producer wins, else
 * the owner's defaults.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

private class CommentDialogFragmentViewModelCreationExtras(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: run {
                // Reading value resolves the lazy owner if it has not been resolved yet.
                val owner = ownerDelegate.value
                if (owner is HasDefaultViewModelProviderFactory) {
                    owner.defaultViewModelCreationExtras
                } else {
                    // Owners without a default factory contribute no extras, so Empty is returned
                    // rather than null.
                    CreationExtras.Empty
                }
            }
    }
}
