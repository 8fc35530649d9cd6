/*
 * Finds the MemberDialogFragment.Callback for a fragment on each read, trying the validated parent
 * fragment first and then the hosting context; it yields null when neither implements the
 * interface.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate(
    private val owner: Fragment,
) : ReadOnlyProperty<Fragment, MemberDialogFragment.Callback?> {

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): MemberDialogFragment.Callback? {
        return (owner.parentFragment?.validate() as? Any as? MemberDialogFragment.Callback)
            ?: (owner.context as? Any as? MemberDialogFragment.Callback)
    }
}
