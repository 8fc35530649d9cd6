/*
 * Function object that supplies the CreationExtras for creating a view model, picking a source at
 * the moment it is invoked rather than at construction.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the producer's extras, else the owner's default extras, else empty extras
class ConversationListFragmentCreationExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
): kotlin.jvm.functions.Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The elvis falls through only when no producer was passed, since the producer returns
        // non-null extras, so the lazy owner is resolved only in that case.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else CreationExtras.Empty
        }
    }
}
