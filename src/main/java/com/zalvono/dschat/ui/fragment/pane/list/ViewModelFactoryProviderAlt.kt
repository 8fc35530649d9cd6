/*
 * Returns a ViewModelProvider.Factory, taking the lazily resolved owner's default when that owner
 * implements HasDefaultViewModelProviderFactory.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0

class ViewModelFactoryProviderAlt(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    /**
     * An owner lacking that interface makes the safe cast null, so the fragment's
     * defaultViewModelProviderFactory is used instead.
     */
    override fun invoke(): ViewModelProvider.Factory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
        ?.run { defaultViewModelProviderFactory }
        ?: thisViewModels.defaultViewModelProviderFactory
}
