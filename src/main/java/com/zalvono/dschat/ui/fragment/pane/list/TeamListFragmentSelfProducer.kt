/*
 * Returns the fragment it was built with on every invoke.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment

class TeamListFragmentSelfProducer(
    private val fragment: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
