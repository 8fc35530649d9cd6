/*
 * Resolves the bookmark dialog's callback on each read, preferring the parent fragment and falling
 * back to the host context; yields null when neither implements
 * CreateBookmarkDialogFragment.Callback.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackDelegate(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, CreateBookmarkDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): CreateBookmarkDialogFragment.Callback? {
        return fragment.parentFragment?.validate() as? CreateBookmarkDialogFragment.Callback
            ?: fragment.context as? CreateBookmarkDialogFragment.Callback
    }
}
