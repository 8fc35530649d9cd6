package com.zalvono.dschat.ui.fragment.pane.list

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Resolves the callback from the parent fragment first, then from the hosting context.
class CallbackLiveProperty<T, in V>(private val thisLiveCallback: Fragment) : ReadOnlyProperty<Fragment, T> {
    /**
     * Looked up again on every read, never cached; null when neither the parent nor the context
     * implements Callback.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = (thisLiveCallback.parentFragment?.validate() as? ConversationListFragment.Callback
        ?: thisLiveCallback.context as? ConversationListFragment.Callback) as T
}
