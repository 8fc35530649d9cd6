package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the callback from the parent fragment first, then from the hosting context.
 */
internal class LiveCallbackDelegate(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, AddChannelDialogFragment.Callback?> {

    /**
     * Looked up on every read, so no callback reference is held. Returns null when neither the
     * parent fragment nor the context implements Callback.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): AddChannelDialogFragment.Callback? =
        fragment.parentFragment?.validate() as? AddChannelDialogFragment.Callback
            ?: fragment.context as? AddChannelDialogFragment.Callback
}
