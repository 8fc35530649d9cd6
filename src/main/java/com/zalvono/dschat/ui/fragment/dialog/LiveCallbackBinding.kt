/*
 * Looks up the ConversationSettingDialogFragment.Callback on each read: the parent fragment after
 * validate() if it implements Callback, otherwise the fragment's context, and null when neither
 * does.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackBinding(
    private val thisFragment: Fragment
) : ReadOnlyProperty<Fragment, ConversationSettingDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ConversationSettingDialogFragment.Callback? {
        val fragment = thisFragment.parentFragment?.validate()
        return fragment as? ConversationSettingDialogFragment.Callback ?: thisFragment.context as? ConversationSettingDialogFragment.Callback
    }
}
