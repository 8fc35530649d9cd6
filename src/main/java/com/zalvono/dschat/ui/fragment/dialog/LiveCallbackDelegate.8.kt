/*
 * Looks up the schedule-post dialog's callback anew on every read, preferring the validated parent
 * fragment and falling back to the fragment's context.
 */
package com.zalvono.dschat.ui.fragment.dialog

import androidx.fragment.app.Fragment
import com.zalvono.dschat.ext.validate
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class LiveCallbackDelegate(private val fragment: Fragment) : ReadOnlyProperty<Fragment, CreateSchedulePostDialogFragment.Callback?> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): CreateSchedulePostDialogFragment.Callback? {
        val parentCallback = fragment.parentFragment?.validate() as? CreateSchedulePostDialogFragment.Callback
        // The result is null when neither implements Callback, including when the fragment has no
        // context.
        return parentCallback ?: fragment.context as? CreateSchedulePostDialogFragment.Callback
    }
}
