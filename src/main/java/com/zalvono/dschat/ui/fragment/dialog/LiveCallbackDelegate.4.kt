/*
 * Looks up the apply-bookmark callback on every read: first the validated parent fragment if it
 * implements Callback, otherwise the fragment's context, and null when neither does.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackDelegate(
    private val fragment: Fragment,
) : ReadOnlyProperty<Fragment, ApplyPostBookmarkDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ApplyPostBookmarkDialogFragment.Callback? {
        return (fragment.parentFragment?.validate() as? ApplyPostBookmarkDialogFragment.Callback)
            ?: fragment.context as? ApplyPostBookmarkDialogFragment.Callback
    }
}
