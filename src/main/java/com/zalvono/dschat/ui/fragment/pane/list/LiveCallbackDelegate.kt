/*
 * Looks up the list fragment's Callback on each read, checking the parent fragment first and then
 * the host context.
 */
package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate<T, V>(
        private val thisLiveCallback: Fragment
): ReadOnlyProperty<Fragment, T> {

    // Prefer the parent fragment as callback, otherwise fall back to the context
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val callback = thisLiveCallback.parentFragment?.validate() as? CollectionListTabItemFragment.Callback
        // thisRef is ignored and the constructor fragment is used instead. When neither the parent
        // nor the context implements Callback, the value returned is null.
        return (callback ?: thisLiveCallback.context as? CollectionListTabItemFragment.Callback) as T
    }
}
