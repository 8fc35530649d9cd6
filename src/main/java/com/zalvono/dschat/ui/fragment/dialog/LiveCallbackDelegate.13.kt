package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Resolves the callback from the parent fragment first, then from the hosting context.
internal class LiveCallbackDelegate : ReadOnlyProperty<Fragment, ReactionDialogFragment.Callback?> {
    /**
     * Resolved on every read, never cached. Returns null when neither the parent nor the context
     * implements Callback.
     */
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>,
    ): ReactionDialogFragment.Callback? {
        return thisRef.parentFragment?.validate() as? ReactionDialogFragment.Callback
            ?: thisRef.context as? ReactionDialogFragment.Callback
    }
}
