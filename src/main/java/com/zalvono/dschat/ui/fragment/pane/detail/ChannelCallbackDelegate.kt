/*
 * Property delegate that finds the ChannelFragment.Callback for a fragment, preferring its parent
 * fragment and falling back to its context.
 */
package com.zalvono.dschat.ui.fragment.pane.detail

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ChannelCallbackDelegate<T, V>(
        private val thisLiveCallback: Fragment
) : ReadOnlyProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val fragment: Fragment? = thisLiveCallback.parentFragment
        // Only the parent passes through validate before the type check. If neither source
        // matches, the unchecked cast to T yields null.
        return ((fragment?.validate() as? ChannelFragment.Callback)
                ?: thisLiveCallback.context as? ChannelFragment.Callback) as T
    }
}
