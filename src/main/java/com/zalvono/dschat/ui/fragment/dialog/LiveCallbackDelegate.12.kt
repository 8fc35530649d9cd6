/*
 * Looks up the profile callback on every read and caches nothing between reads. It returns the
 * parent fragment if that implements Callback, otherwise the host context, or null if neither
 * does.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate(
    private val owner: Fragment,
) : ReadOnlyProperty<Fragment, ProfileDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ProfileDialogFragment.Callback? {
        val fragment = owner.parentFragment?.validate()
        return fragment as? ProfileDialogFragment.Callback
            ?: owner.context as? ProfileDialogFragment.Callback
    }

}
