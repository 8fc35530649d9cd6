/*
 * Looks up a fragment's Callback each time it is read: first the parent fragment if it implements
 * Callback, then the hosting context, otherwise null.
 */
package com.zalvono.dschat.ui.fragment.dialog.audio

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment.Callback
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LiveCallbackDelegate : ReadOnlyProperty<Fragment, Callback?> {
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): Callback? = (thisRef.parentFragment?.validate() as? Callback) ?: (thisRef.context as? Callback)
}
