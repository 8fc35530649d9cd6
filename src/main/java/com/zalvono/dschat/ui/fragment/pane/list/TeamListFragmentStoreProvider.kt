/*
 * Gives the ViewModelStore of the lazily resolved owner, touching ownerDelegate only when invoked,
 * not at construction.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class TeamListFragmentStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
