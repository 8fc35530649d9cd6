package com.zalvono.dschat.ui.fragment

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** Resolves the callback from the parent fragment first, then from the context. */
class LiveCallbackDelegate(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, SearchFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): SearchFragment.Callback? {
        // Looked up on every read, never cached, so it follows the current parent or host; null
        // when neither implements Callback.
        return fragment.parentFragment?.validate() as? SearchFragment.Callback ?: fragment.context as? SearchFragment.Callback
    }
}
