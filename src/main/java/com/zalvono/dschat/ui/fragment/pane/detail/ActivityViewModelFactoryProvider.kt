/*
 * Supplies the host activity's default ViewModel factory for the given fragment's activity-scoped
 * ViewModels.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(
        private val thisActivityViewModels: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Resolved anew on each call, and throws if the fragment is not attached.
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
