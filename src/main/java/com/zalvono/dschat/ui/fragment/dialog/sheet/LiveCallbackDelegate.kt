/*
 * Supplies the bottom sheet's Callback on every property read without caching, so the result
 * tracks the fragment's current parent and context. It returns null when neither of them
 * implements the interface.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Resolves the callback from the parent fragment first, falling back to the hosting context.
 */
internal class LiveCallbackDelegate(
    private val fragment: Fragment,
) : ReadOnlyProperty<Fragment, AddInputActionBottomSheetDialogFragment.Callback?> {
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): AddInputActionBottomSheetDialogFragment.Callback? {
        // The result of validate() on the parent is what gets cast; if it is null or not a
        // Callback, the context is tried next.
        val parentFragment = fragment.parentFragment?.validate()
        return parentFragment as? AddInputActionBottomSheetDialogFragment.Callback
            ?: fragment.context as? AddInputActionBottomSheetDialogFragment.Callback
    }
}
