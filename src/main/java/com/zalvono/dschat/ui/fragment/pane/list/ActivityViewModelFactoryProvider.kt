/*
 * Returns the host activity's default ViewModel factory, read from the fragment each time it is
 * invoked.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryProvider(private val thisActivityViewModels: Fragment) : Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws when the fragment is detached.
     */
    override fun invoke(): ViewModelProvider.Factory = thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
}
