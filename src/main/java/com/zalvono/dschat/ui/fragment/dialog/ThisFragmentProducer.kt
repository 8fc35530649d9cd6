/*
 * Returns the fragment it was built with on every invocation.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment

internal class ThisFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
