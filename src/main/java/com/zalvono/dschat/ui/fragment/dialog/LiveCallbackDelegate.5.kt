/*
 * Finds the ChannelSettingDialogFragment callback on every read. It first tries the parent
 * fragment after validate(), then the fragment's context, and returns null when neither implements
 * Callback.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackDelegate(private val fragment: Fragment) :
    ReadOnlyProperty<Fragment, ChannelSettingDialogFragment.Callback?> {

    override fun getValue(thisRef: Fragment, property: KProperty<*>):
            ChannelSettingDialogFragment.Callback? {
        // The fragment passed to the constructor is used here, and thisRef is ignored.
        return (fragment.parentFragment?.validate()
                as? ChannelSettingDialogFragment.Callback
            ?: fragment.context as? ChannelSettingDialogFragment.Callback)
    }
}
