/*
 * Looks up EditPostDialogFragment.Callback on every read: first the validated parent fragment if
 * it implements Callback, then the fragment's context, otherwise null.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment.Callback
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate(
    private val thisFragment: Fragment
) : ReadOnlyProperty<Fragment, Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {
        return thisFragment.parentFragment?.validate() as? Callback ?: thisFragment.context as? Callback
    }
}
