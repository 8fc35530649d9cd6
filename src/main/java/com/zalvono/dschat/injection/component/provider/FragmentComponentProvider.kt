/*
 * Injects fragments from a subcomponent of the user component, built around the fragment itself.
 */
package com.zalvono.dschat.injection.component.provider

import androidx.fragment.app.Fragment
import com.zalvono.dschat.App
import com.zalvono.dschat.injection.component.IFragmentComponent
import com.zalvono.dschat.injection.component.injectFragment
import com.zalvono.dschat.injection.module.FragmentModule

class FragmentComponentProvider : IComponentProvider.Direct<Fragment, IFragmentComponent> {
    override fun injectComponentTo(bind: Fragment) {
        getComponent(bind)?.injectFragment(bind)
    }

    override fun getComponent(bind: Fragment): IFragmentComponent? {
        val context = bind.context
        // A fragment not yet attached has no context, so null is returned and injectComponentTo
        // does nothing.
        context ?: return null

        return App.getInstance(context).getOrCreateUserComponent(context)?.plus(FragmentModule(bind))
    }
}
