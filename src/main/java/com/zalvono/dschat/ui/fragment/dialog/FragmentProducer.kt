/*
 * Returns, on each call, the fragment it was constructed with.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
