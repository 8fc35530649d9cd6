/*
 * Read-only delegate that resolves the comment dialog's callback again on every read rather than
 * caching it.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class CommentDialogFragmentLiveCallback(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, CommentDialogFragment.Callback?> {

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): CommentDialogFragment.Callback? {
        // The parent fragment wins when it is a Callback, then the context; null if neither is
        // one.
        return fragment.parentFragment?.validate() as? CommentDialogFragment.Callback
            ?: fragment.context as? CommentDialogFragment.Callback
    }

}
