/*
 * Read-only property delegate that looks up a CreateVoteDialogFragment.Callback on every read,
 * trying the parent fragment first and then the fragment's hosting context.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate<T, V>(private val thisLiveCallback: Fragment) : ReadOnlyProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Prefer the parent fragment as callback, fall back to the hosting context
        val liveCallback = (thisLiveCallback.parentFragment?.validate() as? CreateVoteDialogFragment.Callback)
            ?: (thisLiveCallback.context as? CreateVoteDialogFragment.Callback)
        // When neither implements Callback, the unchecked cast passes null through as T.
        @Suppress("UNCHECKED_CAST")
        return liveCallback as T
    }
}
