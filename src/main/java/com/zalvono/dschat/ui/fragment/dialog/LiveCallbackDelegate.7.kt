/*
 * Resolves the reminder Callback on each read. It uses the parent fragment, after validate(), if
 * it implements Callback, then the fragment's context if that does, and otherwise returns null.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment.Callback
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackDelegate(
    private val fragment: Fragment,
) : ReadOnlyProperty<Fragment, Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {

        val callback = fragment.parentFragment?.validate() as? Callback

        return if (callback != null) {
            callback
        } else {
            fragment.context as? Callback
        }
    }
}
