/*
 * Resolves the Callback anew on every read: the parent fragment after validate() if it implements
 * Callback, otherwise the fragment's context, otherwise null.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal open class LiveCallbackDelegate(
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, AddTeamDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): AddTeamDialogFragment.Callback? {
        val callback = fragment.parentFragment?.validate() as? AddTeamDialogFragment.Callback
        return callback ?: fragment.context as? AddTeamDialogFragment.Callback
    }
}
