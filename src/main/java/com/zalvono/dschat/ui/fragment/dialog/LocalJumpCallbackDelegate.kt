/*
 * Looks up the LocalJumpCallBack again on each read: first the parent fragment, after validate(),
 * when it implements the interface, then the context, and otherwise null.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.callback.LocalJumpCallBack
import kotlin.reflect.KProperty
import kotlin.properties.ReadOnlyProperty

class LocalJumpCallbackDelegate(private val fragment: Fragment) : ReadOnlyProperty<Fragment, LocalJumpCallBack?> {
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): LocalJumpCallBack? = (fragment.parentFragment?.validate() as? LocalJumpCallBack) ?: (fragment.context as? LocalJumpCallBack)
}
