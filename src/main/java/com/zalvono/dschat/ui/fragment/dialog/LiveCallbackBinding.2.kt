package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Resolves the callback from the parent fragment first, then from the hosting context.
class LiveCallbackBinding(private val fragment: Fragment) : ReadOnlyProperty<Fragment, ForwardDialogFragment.Callback?> {

    /**
     * Resolved again on every read, so it follows the current parent or context. Returns null when
     * neither implements Callback.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): ForwardDialogFragment.Callback? {
        return fragment.parentFragment?.validate() as? ForwardDialogFragment.Callback
            ?: fragment.context as? ForwardDialogFragment.Callback
    }
}
