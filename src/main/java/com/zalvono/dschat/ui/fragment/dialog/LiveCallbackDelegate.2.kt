package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Resolves the dialog callback from the parent fragment, falling back to the host context. */
open class LiveCallbackDelegate<T>(private val hostFragment: Fragment) :
    ReadOnlyProperty<Fragment, T> {


    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // The parent fragment is tried first, then the host context. The result is null when
        // neither implements Callback.
        val fragment = hostFragment.parentFragment?.validate()
        return (fragment as? AddChatbotDialogFragment.Callback
            ?: hostFragment.context as? AddChatbotDialogFragment.Callback) as T
    }
}
