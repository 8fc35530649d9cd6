/*
 * Yields the hosting activity's default view-model factory, read at each call; requireActivity
 * throws if the fragment is detached.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactory(private val thisFragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = thisFragment.requireActivity().defaultViewModelProviderFactory
}
