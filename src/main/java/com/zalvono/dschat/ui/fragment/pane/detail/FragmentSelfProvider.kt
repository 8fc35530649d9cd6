/*
 * Function-style provider that returns the fragment it was built with on every call.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment

class FragmentSelfProvider(
        private val thisViewModels: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
