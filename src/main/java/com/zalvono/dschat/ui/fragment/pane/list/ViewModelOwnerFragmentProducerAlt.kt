/*
 * Yields the same fragment instance given to the constructor each time it is invoked.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class ViewModelOwnerFragmentProducerAlt(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
