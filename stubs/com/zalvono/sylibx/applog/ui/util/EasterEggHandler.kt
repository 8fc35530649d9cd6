// Stand-in for the maker's app-log library: counts taps on a preference and tells how many are
// left until the hidden action (0 = trigger now).
package com.zalvono.sylibx.applog.ui.util

import androidx.preference.Preference

class EasterEggHandler(private val totalTriggerCount: Int, private val easterEggTriggerListener: (Int) -> Unit) {
    private var preference: Preference? = null
    private var count = 0

    fun bind(preference: Preference) {
        this.preference = preference
        preference.setOnPreferenceClickListener {
            count++
            easterEggTriggerListener((totalTriggerCount - count).coerceAtLeast(0))
            false
        }
    }

    fun unbind() {
        preference?.onPreferenceClickListener = null
        preference = null
        count = 0
    }
}
