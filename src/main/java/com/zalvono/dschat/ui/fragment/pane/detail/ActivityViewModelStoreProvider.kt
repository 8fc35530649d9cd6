/*
 * Returns the host activity's ViewModelStore on each call; requireActivity throws if the fragment
 * is not yet attached to an activity.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
