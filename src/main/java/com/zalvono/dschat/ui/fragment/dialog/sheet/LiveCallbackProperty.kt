/*
 * Resolves the sheet's callback each time it is read: first the parent fragment, if that
 * implements the sheet's Callback, and otherwise the host context, or null when neither qualifies.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackProperty<T, V>(private val thisLiveCallback: Fragment) :
    ReadOnlyProperty<Fragment, T> {
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        val parent = thisLiveCallback.parentFragment?.validate()
        // A parent that is missing or not a Callback falls through to the context check.
        val parentCallback = parent?.run { parent as? AddTeamActionBottomSheetDialogFragment.Callback } ?: run {
            thisLiveCallback.context as? AddTeamActionBottomSheetDialogFragment.Callback
        }
        @Suppress("UNCHECKED_CAST")
        return parentCallback as T
    }
}
