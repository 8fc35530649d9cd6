/*
 * Returns the same fragment it was built with on every call.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment

class ViewModelOwnerProducer(
    private val thisFragment: Fragment
) : () -> Fragment {
    override fun invoke() = thisFragment
}
