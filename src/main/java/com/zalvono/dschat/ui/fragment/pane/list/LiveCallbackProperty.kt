/*
 * Delegate that looks up a TeamListFragment.Callback anew on every read, so it always uses the
 * current parent or context.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment

import com.zalvono.dschat.ext.validate

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class LiveCallbackProperty<T, V : Fragment>(
    private val thisFragment: Fragment
) : ReadOnlyProperty<Fragment, T> {
    /**
     * The cast to T is unchecked, so null is returned when neither source implements the callback.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Prefer the parent fragment as callback, fall back to the hosting context
        return (thisFragment.parentFragment?.validate() as? TeamListFragment.Callback
            ?: thisFragment.context as? TeamListFragment.Callback) as T
    }
}
