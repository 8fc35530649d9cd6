/*
 * Returns the same fragment on every call, for APIs that expect a function producing a fragment.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment

class FragmentProducer(
        private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
