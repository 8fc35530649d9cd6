/*
 * Function object that returns the ViewModelStore of an owner held behind a Lazy, so the owner is
 * looked up only when the store is first requested.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the ViewModelStore of the lazily resolved owner
class ConversationListFragmentViewModelStoreLambda(
    private val ownerDelegate: kotlin.Lazy<ViewModelStoreOwner>
): kotlin.jvm.functions.Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // Reading value resolves the Lazy once, and every later call reuses that owner and its
        // store.
        return ownerDelegate.value.viewModelStore
    }
}
