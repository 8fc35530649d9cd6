/*
 * Returns the fragment passed at construction, unchanged, on every call.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class ViewModelOwnerFragmentProducer(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
