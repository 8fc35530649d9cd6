package com.zalvono.dschat.ui.fragment.dialog.sheet

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

// Resolves the callback from the parent fragment first, then from the host context.
class LiveCallbackProperty<T, V>(private val fragment: Fragment) : ReadOnlyProperty<Fragment, T?> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        // Returns null when neither the parent fragment nor the context implements Callback.
        return (fragment.parentFragment?.validate() as? ChannelActionBottomSheetDialogFragment.Callback) as? T
            ?: (fragment.context as? ChannelActionBottomSheetDialogFragment.Callback) as? T
    }
}
