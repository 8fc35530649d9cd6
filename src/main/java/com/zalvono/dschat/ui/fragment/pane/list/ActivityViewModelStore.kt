/*
 * Yields the hosting activity's view-model store, so resulting view models share the activity's
 * scope.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStore(private val thisFragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = thisFragment.requireActivity().viewModelStore
}
